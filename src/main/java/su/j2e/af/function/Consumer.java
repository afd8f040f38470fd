/*
 * Callback that takes one value of type T and returns nothing.
 */
package su.j2e.af.function;

public interface Consumer<T> {

    void accept(T value);
}
