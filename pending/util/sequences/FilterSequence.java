/*
 * Yields source elements lazily while they satisfy the predicate, and ends the iteration at the
 * first element that fails it. Later source elements are never read. Each iterator reads at most
 * one element ahead into nextItem. The state field records whether that lookahead is pending,
 * holds an item or has ended, and hasNext and next consult it before touching the source.
 */
package util.sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class FilterSequence<T> implements Sequence<T> {

    private final Sequence<T> source;
    private final Function1<T, Boolean> predicate;
    public FilterSequence(Sequence<? extends T> sequence, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        this.source = (Sequence<T>) sequence;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override public Iterator<T> iterator() {

        final class FilterIterator implements Iterator<T>, KMappedMarker {
            private final Iterator<T> sourceIterator = source.iterator();

            // -1 for unknown, 0 for done, 1 for continue
            private int state = -1;
            private T nextItem;

            // Stops at the first element that does not match the predicate
            private void calcNext() {
                if (sourceIterator.hasNext()) {
                    T item = sourceIterator.next();
                    if (predicate.invoke(item)) {
                        state = 1;
                        nextItem = item;
                        return;
                    }
                }
                state = 0;
            }
            /**
             * Repeated hasNext calls read the source only once, because calcNext runs only while
             * state is -1.
             */
            @Override public boolean hasNext() { if (state == -1) calcNext(); return state == 1; }
            @Override public T next() {
                if (state == -1) calcNext();
                // Once state is 0 it stays 0, since calcNext runs only from -1. For example,
                // source 2,4,5,6 with an even-number predicate gives 2 and 4; 5 ends it, 6 is
                // never read, and this throws.
                if (state == 0) throw new NoSuchElementException();
                T result = nextItem;
                // Clearing the cached item and resetting state to -1 makes the following call
                // fetch a fresh element rather than return this one again.
                nextItem = null;
                state = -1;
                return result;
            }
            @Override public void remove() { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
        }
        return new FilterIterator();
    }
}
