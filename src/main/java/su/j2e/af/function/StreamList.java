/*
 * Wraps a List with chainable operations that act on that list itself, not on a copy. foreach,
 * filter, add and remove return this, while map fills a new list or a given one and wraps it.
 */
package su.j2e.af.function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StreamList<T> implements Iterable<T> {

    public static <T> StreamList<T> from(List<T> list) {
        return new StreamList<>(list);
    }

    private final List<T> mList;

    private StreamList(List<T> list) {
        mList = list;
    }

    public StreamList<T> foreach(Consumer<T> action) {
        for (T t : mList) {
            action.accept(t);
        }
        return this;
    }

    /**
     * Removes failing elements in place through the iterator, so the wrapped list must support
     * removal. For example, [1,2,3] with an odd test leaves [1,3], and the caller's list changes
     * too.
     */
    public StreamList<T> filter(Predicate<T> predicate) {
        Iterator<T> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (!predicate.test(iterator.next())) {
                iterator.remove();
            }
        }
        return this;
    }

    public <R> StreamList<R> map(Function<T, R> function) {
        return map(function, new ArrayList<R>(mList.size()));
    }

    /**
     * Appends to target without clearing it, so any entries already in target stay ahead of the
     * mapped ones.
     */
    public <R> StreamList<R> map(Function<T, R> function, List<R> target) {
        for (T t : mList) {
            target.add(function.apply(t));
        }
        return new StreamList<>(target);
    }


    public List<T> list() {
        return mList;
    }

    public StreamList<T> add(T object) {
        mList.add(object);
        return this;
    }

    public StreamList<T> remove(T object) {
        mList.remove(object);
        return this;
    }

    public int size() {
        return mList.size();
    }

    @Override
    public Iterator<T> iterator() {
        return mList.iterator();
    }

    @Override
    public String toString() {
        return mList.toString();
    }
}
