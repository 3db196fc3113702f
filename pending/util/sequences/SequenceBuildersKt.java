package util.sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

class SequenceBuildersKt extends SequenceBuilderBase {

    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");

        // Every iterator() call returns the same iterator instance. A second pass would see it
        // already exhausted, hence constrainOnce below.
        Sequence<T> source = new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        };
        return constrainOnce(source);
    }

    // Makes sure the sequence can be iterated only once
    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");

        Sequence<T> result;
        // A sequence that is already one-shot is returned as is, so it is never wrapped twice.
        if (sequence instanceof OnceSequence) {
            result = (Sequence<T>) sequence;
        } else {
            result = new OnceSequence<>((Sequence<T>) sequence);
        }
        return result;
    }

    /**
     * Generates a sequence from the output of {@code nextFunction}.
     * @param seed initial value of the sequence
     * @param nextFunction an aggregation function accepting the previous value and returning the next one
     */
    public static <T> Sequence<T> generateSequence(
            T seed,
            final Function1<? super T, ? extends T> nextFunction) {
        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");

        // Function0 that returns the captured seed. It is passed to GeneratedSequence as the
        // provider of the first value.
        final class SeedValueProvider extends Lambda<T> implements Function0<T> {
            SeedValueProvider() {
                super(0);
            }
            @Override public final T invoke() { return seed; }
        }

        // A null seed yields EmptySequence. Any other seed is combined with nextFunction in a
        // GeneratedSequence.
        Sequence<T> sequence = seed == null ? (Sequence<T>) EmptySequence.EMPTY :
               new GeneratedSequence<>(new SeedValueProvider(), nextFunction);
        return sequence;
    }
}
