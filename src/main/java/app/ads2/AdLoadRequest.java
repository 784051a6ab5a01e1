package app.ads2;

import android.os.SystemClock;

/**
 * Ad load request.
 */
public abstract class AdLoadRequest extends AsyncResult {
   public abstract void loadInternal(LoadCallbackForwarder callback);

   public abstract int getRetryIndex();

   /** AsyncResult runs a load through execute; a load request begins in start. */
   @Override
   public final void execute(CallbackDispatcher callback) {
      this.start(callback);
   }

   @Override
   public final void start(CallbackDispatcher callback) {
      long startTime = SystemClock.elapsedRealtime();
      this.loadInternal(new LoadCallbackForwarder(this, startTime, callback));
   }
}
