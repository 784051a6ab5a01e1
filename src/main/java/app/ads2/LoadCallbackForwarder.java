/*
 * Sits between a load's AdCallback results and a ResultListener, timing the load from the
 * startTime taken when it began.
 */
package app.ads2;

import android.os.SystemClock;

import kotlin.Unit;

/**
 * Forwards the load callback.
 *
 * Reports an ad_beg event with the load result and its duration before passing the result on.
 */
public final class LoadCallbackForwarder implements AdCallback {
   public final AdLoadRequest loader;
   public final long startTime;
   public final ResultListener callback;

   public LoadCallbackForwarder(AdLoadRequest loader, long startTime, CallbackDispatcher callback) {
      this.loader = loader;
      this.startTime = startTime;
      this.callback = callback;
   }

   @Override
   public final void onSuccess() {
      int var1 = this.loader.getRetryIndex();
      // elapsedRealtime is monotonic, so a start of 1000 and a finish at 1750 give 750 ms even if
      // the wall clock changed in between.
      long var3 = SystemClock.elapsedRealtime() - this.startTime;
      // The retry index is passed where the report expects a mediation type, and the report is
      // sent before the listener hears of success.
      new AdBeginReport(var1, "success", var3).trackSoldavanAnalyzer();
      Unit unit = Unit.INSTANCE;
      this.callback.onSuccess(unit);
   }

   @Override
   public final void onFailure(String error) {
      int var2 = this.loader.getRetryIndex();
      long var4 = SystemClock.elapsedRealtime() - this.startTime;
      // The error text itself becomes the report's result field.
      new AdBeginReport(var2, error, var4).trackSoldavanAnalyzer();
      this.callback.onFailure2(error);
   }
}
