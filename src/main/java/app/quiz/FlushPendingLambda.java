/*
 * Runs as a coroutine body that reports QuizManager's current level and coins to one listener and
 * then to each queued callback. It then empties that queue and sets the load state to 1. All of
 * this happens while the body holds the QuizManager instance's monitor.
 */
package app.quiz;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Iterator;

public final class FlushPendingLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 listener;

    public FlushPendingLambda(Function2 listener, Continuation completion) {
        super(2, completion);
        this.listener = listener;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new FlushPendingLambda(listener, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Builds a fresh instance with the same listener and runs its body at once. The body never
        // suspends, so Unit comes back only after all callbacks have run.
        FlushPendingLambda result = (FlushPendingLambda) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        QuizManager quizManager = QuizManager.INSTANCE;
        Function2 listener = this.listener;

        // Reporting, clearing and the state change share one lock, so code synchronized on
        // QuizManager cannot interleave between them.
        synchronized (quizManager) {
            int level = QuizManager.level;
            Integer levelObj = new Integer(level);
            int coins = QuizManager.coins;
            Integer coinsObj = new Integer(coins);
            listener.invoke(levelObj, coinsObj);

            Iterator iterator = QuizManager.pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                Function2 callback = (Function2) iterator.next();
                // Level and coins are read again for each callback instead of reusing the
                // listener's values.
                int currentLevel = QuizManager.level;
                Integer levelObjNew = new Integer(currentLevel);
                int currentCoins = QuizManager.coins;
                Integer coinsObjNew = new Integer(currentCoins);
                callback.invoke(levelObjNew, coinsObjNew);
            }

            QuizManager.pendingCallbacks.clear();
            QuizManager.loadState = 1;
        }

        return Unit.INSTANCE;
    }
}
