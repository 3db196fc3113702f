package app.pool;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A reusable slot object that can be acquired from [ObjectPool] by [F].
 */
public abstract class PoolSlot<F> {

  // Tries to acquire this slot
  public abstract boolean tryAcquire(F flow);

  // returns continuations to resume when this slot is released
  public abstract Continuation<Unit>[] getHandles(F flow);
}
