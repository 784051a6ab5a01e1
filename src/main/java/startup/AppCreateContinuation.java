package startup;

import app.adjust.AdjustInitializer;
import app.context.Continuation2;
import app.coroutine.CoroutineScope;

import core.ResultKt;
import core.Unit;

import lambda.SuspendLambda;

import function.Function2;

/**
 * Coroutine body that runs the init with the "app_create" tag. create ignores its first argument.
 */
public final class AppCreateContinuation extends SuspendLambda implements Function2 {
    public AppCreateContinuation(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new AppCreateContinuation(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each launch gets a fresh instance, and its body runs straight away.
        AppCreateContinuation appCreateContinuation = (AppCreateContinuation) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        appCreateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure passed in before doing any work.
        ResultKt.throwOnFailure(obj);
        AdjustInitializer.instance.initIfAllowed("app_create", false);
        return Unit.INSTANCE;
    }
}
