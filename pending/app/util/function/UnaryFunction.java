package app.util.function;

import ji.c_2;

/**
 * One argument of type P1. R is also c_2's type argument.
 */
public interface UnaryFunction<P1, R> extends c_2<R> {
    /**
     * Applies this function to the given argument.
     *
     * @param p1 the function argument
     * @return the function result
     */
    R apply(P1 p1);
}
