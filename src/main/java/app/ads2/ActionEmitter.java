/*
 * Collects flow values in one of three ways picked by kind. Kind 0 passes each value as a Boolean
 * to a one-argument function. Kind 1 may call a suspending helper on an X.T_2. Any other kind
 * hands each value to target.c.set.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActionEmitter implements FlowCollector {
    public final int kind;
    public final Object target;

    public ActionEmitter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke((Boolean) obj);
                return Unit.INSTANCE;
            case 1: {
                X.T_2 store = (X.T_2) this.target;
                Object result = Unit.INSTANCE;
                // X.T_2.c runs only when store.g.x() is not an X.d0_2. Its return replaces Unit
                // only when it is the suspension marker, so a call that finishes at once still
                // yields Unit.
                if (!(store.g.x() instanceof X.d0_2)) {
                    Object suspended = X.T_2.c(store, true, continuation);
                    if (suspended == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        result = suspended;
                    }
                }
                return result;
            }
            default:
                ((e5.D_2) this.target).c.set((e5.n_2) obj);
                return Unit.INSTANCE;
        }
    }
}
