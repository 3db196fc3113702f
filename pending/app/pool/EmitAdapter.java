/*
 * Wraps FlowCollector.emit as a Kotlin three-argument function object. invoke casts its untyped
 * arguments to collector, value and continuation, then calls emit2, which returns whatever emit
 * returns. FlowEmitters holds the single shared INSTANCE.
 */
package app.pool;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.flow.FlowCollector;

final class EmitAdapter extends FunctionReferenceImpl implements Function3 {
  public static final EmitAdapter INSTANCE = new EmitAdapter();

  EmitAdapter() {
    // Describes the referenced function: arity 3, declared on FlowCollector, named emit, with its
    // JVM signature, so reflection and equality on the reference see FlowCollector.emit.
    super(3, FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
  }

  @Override
  public Object invoke(Object o, Object o2, Object o3) {
    return emit2((FlowCollector<Object>) o, o2, (Continuation<? super Unit>) o3);
  }

  public final Object emit2(FlowCollector<Object> p1, Object p2, Continuation<? super Unit> p3) {
    return p1.emit(p2, p3);
  }
}
