/*
 * Sink for values, accepting them directly or through a suspending, continuation-taking call.
 */
package flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface ValueCollector {
    void emit(Object obj);

    Object emitSuspend(Object value, Continuation<? super Unit> continuation);
}
