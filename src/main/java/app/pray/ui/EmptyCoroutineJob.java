/*
 * Coroutine body whose only work is to rethrow a failed resume result. invoke creates a fresh
 * instance through create, runs invokeSuspend on it and returns Unit.
 */
package app.pray.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EmptyCoroutineJob extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity 2 matches the scope and continuation parameters of Function2. The value argument
        // is ignored.
        return new EmptyCoroutineJob(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        EmptyCoroutineJob emptyCoroutineJob = (EmptyCoroutineJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        emptyCoroutineJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // When the result holds no failure this returns Unit with no other effect.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    public EmptyCoroutineJob(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
