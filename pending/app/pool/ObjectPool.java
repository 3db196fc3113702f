package app.pool;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps and reuses acquired slots of type [S] until they are released.
 */
public abstract class ObjectPool<S extends PoolSlot<?>> {
  // number of acquired slots
  private int size;

  private S[] slots;

  private int index;

  /**
   * Grows the array by doubling when every slot is taken. For example, 2 full slots become 4. A
   * free slot therefore always exists, so the loop ends.
   */
  protected final S acquire() {
    synchronized (this) {
      S[] slots = this.slots;
      if (slots == null) slots = this.slots = createSlots(2);
      else if (size >= slots.length) {
        Object[] copy = Arrays.copyOf(slots, slots.length * 2);
        S[] dup = this.slots = (S[]) copy;
        slots = dup;
      }
      // Searches round-robin from the last position; tryAcquire decides whether the slot is free.
      int i = this.index;
      while (true) {
        S slot = slots[i];
        if (slot == null) slots[i] = slot = createSlot();
        if (++i >= slots.length) i = 0;
        // we use "tryAcquire" to make sure that this is actually a free slot
        if (((PoolSlot) slot).tryAcquire(this)) {
          this.index = i;
          this.size++;
          return slot;
        }
      }
    }
  }

  protected abstract S createSlot();

  protected abstract S[] createSlots(int size);


  /**
   * The handles are resumed outside the lock, so resumed code cannot deadlock on the pool.
   */
  protected final void release(S slot) {
    Continuation<Unit>[] handles;
    synchronized (this) {
      this.size--;
      // Once the pool is empty, the search starts again from slot 0.
      if (this.size == 0) this.index = 0;
      handles = ((PoolSlot) slot).getHandles(this);
    }
    for (Continuation<Unit> continuation : handles) {
      // a successful result is passed as the value itself
      if (continuation != null) continuation.resumeWith(Unit.INSTANCE);
    }
  }

  protected final int getSize() {
    return size;
  }

  protected final S[] getSlots() {
    return slots;
  }
}
