/*
 * Wraps a source sequence so that each iterator skips the first count elements lazily, on its
 * first hasNext or next call. Chained drops collapse into one wrapper over the same source by
 * adding their counts. A drop of 3 followed by drop(2) reads the source once and skips 5.
 * Iterators are read-only, and remove throws.
 */
package util.sequences;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class DropSequence<T> implements Sequence<T>, DroppableSequence<T> {

    private final Sequence<T> source;
    private final int count;
    public DropSequence(Sequence<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");

        this.source = (Sequence<T>) sequence;
        this.count = count;

        // The check runs after the fields are assigned, but a negative count still throws
        // IllegalArgumentException, so no instance is returned.
        if (!(count >= 0))
            throw new IllegalArgumentException(
                    ("count must be non-negative, but was " + count + '.').toString());
    }

    // Merges consecutive drops; wraps this sequence instead when the summed count overflows
    @Override
    public Sequence<T> drop(int n) {
        final int newCount = count + n;
        // With count 3 and n 2 this returns a wrapper over the original source with count 5. With
        // count Integer.MAX_VALUE and n 1 the sum wraps negative, so this wrapper is nested
        // instead.
        return newCount < 0 ? new DropSequence<T>(this, n) : new DropSequence<T>(source, newCount);
    }

    @Override
    public Iterator<T> iterator() {
        final class DropIterator implements Iterator<T>, KMappedMarker {
            private final Iterator<T> sourceIterator = source.iterator();

            /**
             * Each iterator has its own countdown, so every new iteration skips the full count
             * again.
             */
            private int remaining = count;

            /**
             * Discards elements until remaining reaches zero or the source runs out, so later
             * calls skip nothing. A source with fewer than count elements yields an empty
             * iteration.
             */
            private final void skip() {
                while (remaining > 0 && sourceIterator.hasNext()) {
                    sourceIterator.next();
                    remaining--;
                }
            }
            @Override public boolean hasNext() { skip(); return sourceIterator.hasNext(); }
            @Override public T next() { skip(); return sourceIterator.next(); }
            @Override public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new DropIterator();
    }
}
