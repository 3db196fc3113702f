package app.util.function;

import ji.c_2;

/**
 * Takes no arguments. R is both the result type and c_2's type argument.
 */
public interface Producer<R> extends c_2<R> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    R invoke();
}
