/*
 * Builds FlowCollector.emit as a Function3 once, in the static initializer, from
 * EmitAdapter.INSTANCE. It checks the arity before the cast and hands the same object to every
 * caller of getEmitFunction.
 */
package app.pool;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowEmitters {
  // FlowCollector.emit as a three-argument function
  private static final Function3<FlowCollector<Object>, Object, Continuation<? super Unit>, Object> emitFunction;

  static {
    {
      EmitAdapter emitAdapter = EmitAdapter.INSTANCE;
      int count = 3;
      // Checks that the adapter is a Kotlin function of arity 3 before casting, so a wrong arity
      // fails here instead of at the first call.
      emitFunction = (Function3) TypeIntrinsics.beforeCheckcastToFunctionOfArity(emitAdapter, count);
    }
  }

  public static final Function3 getEmitFunction() {
    return emitFunction;
  }
}
