/*
 * Two-step task: id 0 schedules a copy with id 1 on the main looper, and any other id clears the
 * ad's state on the thread that runs it.
 */
package app.ads2;

import app.ads.AdTrackerBase;
import android.os.Handler;
import android.os.Looper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedPostTask implements Function0 {
  public final int taskId;
  public final AdTrackerBase ad;

  public DelayedPostTask(AdTrackerBase ad, int taskId) {
    this.taskId = taskId;
    this.ad = ad;
  }

  @Override
  public final Object invoke() {
    switch (this.taskId) {
      case 0:
        {
          // Clears the ad state on the main handler after a short delay.
          DelayedPostTask clearTask = new DelayedPostTask(ad, 1);
          new Handler(Looper.getMainLooper()).postDelayed(clearTask::invoke, 500L);
          return Unit.INSTANCE;
        }
      // Any id other than 0 clears the state at once, so only id 0 adds the 500 ms delay.
      default:
        ad.clearState();
        return Unit.INSTANCE;
    }
  }
}
