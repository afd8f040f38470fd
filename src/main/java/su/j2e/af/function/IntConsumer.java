/*
 * Callback that takes a primitive int and returns nothing.
 */
package su.j2e.af.function;

public interface IntConsumer {

    void accept(int value);
}
