/*
 * Maps each source element through the transformer at the moment next() reads it. The result has
 * the same length as the source, and nothing is computed ahead of demand.
 */
package util.sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class TransformingSequence<T, R> implements Sequence<R> {
    private final Sequence<T> source;
    private final Function1<T, R> transformer;
    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.source = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }
    @Override
    public Iterator<R> iterator() {
        final class MappingIterator implements Iterator<R>, KMappedMarker {
            private final Iterator<T> sourceIterator = source.iterator();
            @Override public boolean hasNext() { return sourceIterator.hasNext(); }
            /**
             * No result is cached, so iterating the sequence again creates a new source iterator
             * and runs the transformer afresh for every element.
             */
            @Override public R next() { return transformer.invoke(sourceIterator.next()); }
            @Override public void remove() { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
        }
        return new MappingIterator();
    }
}
