/*
 * Coroutine body that passes QuizManager's current level and coins, boxed as Integers, to a single
 * listener. It takes no lock and leaves the pending queue alone.
 */
package app.quiz;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NotifyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 listener;

    public NotifyLambda(Function2 listener, Continuation completion) {
        super(2, completion);
        this.listener = listener;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new NotifyLambda(listener, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Makes a new instance bound to the same listener and runs its body directly. Because that
        // body never suspends, the listener has been called before Unit is returned.
        NotifyLambda result = (NotifyLambda) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any listener call.
        ResultKt.throwOnFailure(result);
        Function2 listener = this.listener;
        int level = QuizManager.level;
        Integer levelObj = new Integer(level);
        int coins = QuizManager.coins;
        Integer coinsObj = new Integer(coins);
        listener.invoke(levelObj, coinsObj);
        return Unit.INSTANCE;
    }
}
