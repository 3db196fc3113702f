package app.util.function;

import kotlin.Function;

/**
 * One argument of type P1. R is also Function's type argument.
 */
public interface UnaryFunction<P1, R> extends Function<R> {
    /**
     * Applies this function to the given argument.
     *
     * @param p1 the function argument
     * @return the function result
     */
    R apply(P1 p1);
}
