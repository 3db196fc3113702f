/*
 * Yields the source elements whose predicate result equals sendWhen, so the same class can keep
 * either the elements the predicate accepts (true) or those it rejects (false). Iterators read
 * ahead lazily. calcNext skips non-qualifying elements until one qualifies, caches it in nextItem
 * and sets state. hasNext and next check state before touching the source.
 */
package util.sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class FilteringSequence<T> implements Sequence<T> {

    private final Sequence<T> source;
    private final boolean sendWhen;
    private final Function1<T, Boolean> predicate;

    public FilteringSequence(Sequence<? extends T> sequence, boolean sendWhen, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        this.source = (Sequence<T>) sequence;
        this.sendWhen = sendWhen;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    public Iterator<T> iterator() {
        final class FilteringIterator implements Iterator<T>, KMappedMarker {
            private final Iterator<T> sourceIterator = source.iterator();

            // -1 for unknown, 0 for done, 1 for continue
            private int state = -1;
            private T nextItem;

            /**
             * Unlike a walk that stops at the first failure, this loops past any number of skipped
             * elements. For example, source 1,2,3,4 with an even-number predicate and sendWhen
             * false gives 1 and then 3; 2 and 4 are read only to be discarded.
             */
            private final void calcNext() {
                while (true) {
                    if (sourceIterator.hasNext()) {
                        T item = sourceIterator.next();
                        if (predicate.invoke(item) == sendWhen) {
                            nextItem = item;
                            state = 1;
                            break;
                        }
                    } else {
                        // Once done, state stays 0 because calcNext runs only from -1, so an
                        // exhausted source is not polled again.
                        state = 0;
                        break;
                    }
                }
            }
            @Override public boolean hasNext() { if (state == -1) calcNext(); return state == 1; }
            @Override public T next() {
                if (state == -1) calcNext();
                // NoSuchElementException is thrown only after the lookahead confirms that no
                // qualifying element is left.
                if (state == 0) throw new NoSuchElementException();
                T result = nextItem;
                nextItem = null;
                state = -1;
                return result;
            }
            @Override public void remove() { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
        }
        return new FilteringIterator();
    }
}
