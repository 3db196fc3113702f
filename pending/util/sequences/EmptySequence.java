/*
 * Stateless singleton sequence with no elements. Dropping any count returns the same instance, so
 * drop chains on it allocate nothing.
 */
package util.sequences;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

final class EmptySequence implements Sequence, DroppableSequence {
    public static final EmptySequence EMPTY = new EmptySequence();
    private EmptySequence() {}

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public EmptySequence drop(int n) {
        return EMPTY;
    }

}
