package app.ads2;

import app.event.LoadGate;

/**
 * Ad load cancellation.
 *
 * The first cancel reports the load as failed; later calls do nothing.
 */
public final class LoadCanceller implements Cancellable {
   public final AdLoadListener listener;
   public final LoadGate cancelState;

   public LoadCanceller(AdLoadListener listener) {
      this.listener = listener;
      this.cancelState = new LoadGate();
   }

   @Override
   public final void cancel() {
      // tryAcquire lets only one caller flip the gate, so code -1021 is delivered at most once,
      // even with concurrent calls.
      if (this.cancelState.tryAcquire(false, true)) {
         this.listener.onAdFailedToLoad(-1021, "Ad loading canceled");
      }
   }
}
