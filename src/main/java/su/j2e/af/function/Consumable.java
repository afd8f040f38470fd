/*
 * Sends one value to a set of consumers. The HashSet rejects a consumer already present, and
 * acceptAll loops over a copy, so consumers may be added or removed during a call.
 */
package su.j2e.af.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class Consumable<T> {

    private Collection<Consumer<T>> mConsumers = new HashSet<>();

    public boolean add(Consumer<T> consumer) {
        return mConsumers.add(consumer);
    }

    public boolean remove(Consumer<T> consumer) {
        return mConsumers.remove(consumer);
    }

    public void acceptAll(T value) {
        for (Consumer<T> consumer : new ArrayList<>(mConsumers)) {
            consumer.accept(value);
        }
    }
}
