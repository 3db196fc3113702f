/*
 * A single shared Continuation whose context is the empty coroutine context and whose resumeWith
 * discards any result or exception it receives.
 */
package app.pool;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation<Object> {
  public static final EmptyContinuation INSTANCE = new EmptyContinuation();
  private static final CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

  private EmptyContinuation() {
  }

  @Override
  public CoroutineContext getContext() {
    return emptyContext;
  }

  @Override
  public void resumeWith(Object result) {
  }
}
