package app.ads2;

import app.bible.reading.StickNotifyContinuation;

import com.garbetro.lannbible.notifier.StickNotificationService;

import kotlin.jvm.functions.Function0;

import java.util.TimerTask;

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
                A7.G_2.w(stickNotificationService.coroutineScope, H7.d_2.u.plus(stickNotificationService.stateStore), null, new StickNotifyContinuation(stickNotificationService, null), 2);
                break;
        }
    }
}
