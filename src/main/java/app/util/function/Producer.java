package app.util.function;

import kotlin.Function;

/**
 * Takes no arguments. R is both the result type and Function's type argument.
 */
public interface Producer<R> extends Function<R> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    R invoke();
}
