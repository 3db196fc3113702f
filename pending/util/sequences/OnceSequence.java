/*
 * Lets the wrapped sequence be iterated only once. The first iterator() call atomically swaps the
 * source out for null, so any later call throws IllegalStateException, even one racing from
 * another thread.
 */
package util.sequences;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

public final class OnceSequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sourceRef;
    public OnceSequence(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");

        sourceRef = new AtomicReference<>((Sequence<T>) sequence);
    }


    @Override
    public Iterator<T> iterator() {
        Sequence<T> source = sourceRef.getAndSet(null);

        if (source == null)
            throw new IllegalStateException("This sequence can be consumed only once.");

        return source.iterator();
    }
}
