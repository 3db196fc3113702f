package app.pool;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds constants shared by the pool classes.
 */
public final class PoolConstants {
  // shared empty array of continuations
  public static final Continuation<Unit>[] EMPTY_HANDLES = new Continuation[0];
}
