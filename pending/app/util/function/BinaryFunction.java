package app.util.function;

import ji.c_2;

/**
 * Two arguments, P1 then P2. R is also c_2's type argument.
 */
public interface BinaryFunction<P1, P2, R> extends c_2<R> {
    /**
     * Applies this function to the given arguments.
     *
     * @param p1 the first function argument
     * @param p2 the second function argument
     * @return the function result
     */
    R apply(P1 p1, P2 p2);
}
