/*
 * Tests one value and returns true or false; StreamList.filter keeps the values that pass.
 */
package su.j2e.af.function;

public interface Predicate<T> {
    boolean test(T value);
}
