/*
 * Coroutine body that runs an optional no-argument action once and then finishes; a null action
 * makes it do nothing. invoke builds a fresh copy through create and runs its body directly,
 * returning Unit whatever the action returns.
 */
package app.home2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class OptionalActionRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public OptionalActionRunner(Function0 function0, Continuation continuation) {
        super(2, continuation);
        // May be null; invokeSuspend checks it before calling.
        this.action = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OptionalActionRunner(this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OptionalActionRunner optionalActionRunner = (OptionalActionRunner) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        optionalActionRunner.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Function0 function0 = this.action;
        if (function0 != null) {
            // The action's own return value is discarded.
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
