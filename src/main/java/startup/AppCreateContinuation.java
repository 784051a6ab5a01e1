/*
 * Coroutine body that calls initIfAllowed on the initializer singleton with "app_create" and
 * false. create returns a new instance with arity 2 and ignores the scope argument. invoke builds
 * that instance, runs its body at once and returns Unit.
 */
package startup;

import app.adjust.AdjustInitializer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AppCreateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public AppCreateContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppCreateContinuation(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AppCreateContinuation appCreateContinuation = (AppCreateContinuation) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        appCreateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if a failed Result was passed in.
        ResultKt.throwOnFailure(obj);
        AdjustInitializer.INSTANCE.initIfAllowed("app_create", false);
        return Unit.INSTANCE;
    }
}
