/*
 * Static entry points that pass each call unchanged to SequenceBuildersKt (asSequence and
 * generateSequence) or to SequencesBase (all the others). They add no checks of their own, so null
 * handling and laziness come from those targets.
 */
package util.sequences;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SequenceFacadeKt extends SequencesBase {
    /**
     * Returns a sequence from the given elements.
     */
    public static  <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        // The builder wraps the iterator in a sequence and passes it through constrainOnce.
        // Because a plain iterator cannot be restarted, the result throws IllegalStateException on
        // a second iteration.
        return SequenceBuildersKt.asSequence(iterator);
    }

    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        // A null seed returns the shared EmptySequence. Otherwise the result is a
        // GeneratedSequence that starts from the seed and advances through nextFunction.
        // nextFunction is rejected if null, even when the seed is null.
        return SequenceBuildersKt.generateSequence(seed, nextFunction);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequencesBase.asIterable(sequence);
    }

    public static Sequence drop(Sequence sequence, int count) {
        return SequencesBase.drop(sequence, count);
    }

    public static Sequence filterNotNull(Sequence sequence) {
        return SequencesBase.filterNotNull(sequence);
    }

    public static Object first(Sequence sequence) {
        return SequencesBase.first(sequence);
    }

    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequencesBase.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Object last(Sequence sequence) {
        return SequencesBase.last(sequence);
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return SequencesBase.map(sequence, transform);
    }

    public static Sequence mapNotNull(Sequence sequence, Function1 transform) {
        return SequencesBase.mapNotNull(sequence, transform);
    }

    public static Sequence takeWhile(Sequence sequence, Function1 predicate) {
        return SequencesBase.takeWhile(sequence, predicate);
    }

    public static List toList(Sequence sequence) {
        return SequencesBase.toList(sequence);
    }

    public static List toMutableList(Sequence sequence) {
        return SequencesBase.toMutableList(sequence);
    }
}
