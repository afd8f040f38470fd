/*
 * Int version of Consumable: holds a HashSet of IntConsumer callbacks, and acceptAll loops over a
 * copy, so the set may change during dispatch.
 */
package su.j2e.af.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class IntSource {

    private Collection<IntConsumer> mConsumers = new HashSet<>();

    public boolean add(IntConsumer consumer) {
        return mConsumers.add(consumer);
    }

    public boolean remove(IntConsumer consumer) {
        return mConsumers.remove(consumer);
    }

    public void acceptAll(int value) {
        for (IntConsumer consumer : new ArrayList<>(mConsumers)) {
            consumer.accept(value);
        }
    }
}
