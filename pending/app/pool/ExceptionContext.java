/*
 * A CoroutineContext that carries a Throwable next to a wrapped context. Every CoroutineContext
 * operation delegates to the wrapped context, so lookups and folds never see the cause, and plus
 * and minusKey return the wrapped context's result without the cause.
 */
package app.pool;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
  private final CoroutineContext context;
  public final Throwable cause;

  public ExceptionContext(Throwable cause, CoroutineContext context) {
    this.cause = cause;
    this.context = context;
  }

  @Override
  public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
    return context.fold(initial, operation);
  }

  @Override
  public <E extends Element> E get(Key<E> key) {
    return context.get(key);
  }

  @Override
  public CoroutineContext minusKey(Key<?> key) {
    return context.minusKey(key);
  }

  @Override
  public CoroutineContext plus(CoroutineContext context) {
    // The parameter shadows the field, so this.context is the wrapped context and context is the
    // one being added.
    return this.context.plus(context);
  }
}
