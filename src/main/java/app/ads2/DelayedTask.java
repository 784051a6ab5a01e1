/*
 * A timer task whose action depends on kind. Kind 0 calls the stored no-argument function, and any
 * other kind launches a coroutine that refreshes the sticky notification of the stored
 * StickNotificationService.
 */
package app.ads2;

import app.bible.reading.StickNotifyContinuationKt;

import com.garbetro.lannbible.notifier.StickNotificationService;

import kotlin.jvm.functions.Function0;

import java.util.TimerTask;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DelayedTask extends TimerTask {
    public final int kind;
    public final Object target;

    public DelayedTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                break;
            default:
                StickNotificationService stickNotificationService = (StickNotificationService) this.target;
                // The launch uses the service's own scope on the IO dispatcher, plus the service's
                // exception handler. So run returns at once, and the refresh runs on an IO thread
                // rather than the timer thread.
                BuildersKt.launch(stickNotificationService.getCoroutineScope(), Dispatchers.getIO().plus(stickNotificationService.getExceptionHandler()), CoroutineStart.DEFAULT,
                        (scope, continuation) -> StickNotifyContinuationKt.refreshStickNotification(stickNotificationService, continuation));
                break;
        }
    }
}
