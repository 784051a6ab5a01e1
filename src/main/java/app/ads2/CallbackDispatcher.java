/*
 * Delivers a success or failure outcome to a target chosen by mode. Mode 0 treats the target as an
 * AdCallback and forwards the outcome directly. Any other mode treats the target as an AsyncResult
 * and settles it: the outcome is stored once, the state moves out of 2, and the listener list is
 * drained under the result's lock. LoadCallbackForwarder hands its results to an instance of this
 * class.
 */
package app.ads2;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Callback dispatcher.
 *
 * Dispatches the result to the callback.
 */
public final class CallbackDispatcher implements ResultListener {
   /**
    * 0 selects the AdCallback path and every other value selects the AsyncResult path; the cast
    * throws if the target has the other type.
    */
   public final int mode;
   public final Object target;

   public CallbackDispatcher(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onSuccess(Object t) {
      switch (this.mode) {
         case 0:
            {
               ((AdCallback) this.target).onSuccess();
               return;
            }
         default:
            {
               // The data slot is filled before the state changes, so a second success finds the
               // slot taken and throws without touching the state or the listeners.
               boolean var2 = ((AsyncResult) this.target).successData.trySet(t);
               AsyncResult var10 = (AsyncResult) this.target;
               if (!var2) {
                  String var15 = "Success data is already set: " + var10.successData.value;
                  throw new IllegalStateException(var15.toString());
               }
               // Moves the state from 2 to 3 only while it is still 2, which the message calls
               // pending; any other state throws.
               boolean var3 = var10.state.transition(2, 3);
               AsyncResult var11 = (AsyncResult) this.target;
               if (!var3) {
                  String var12 = "State is not pending when success: " + var11.state.value;
                  throw new IllegalStateException(var12.toString());
               }
               ReentrantLock var9 = var11.lock;
               var9.lock();
               try {
                  // Each listener is called once and then removed, so a listener is never told
                  // twice; if one listener throws, the rest stay queued and the finally block
                  // still releases the lock.
                  Iterator var8 = var11.listeners.iterator();
                  while (var8.hasNext()) {
                     ((ResultListener) var8.next()).onSuccess(t);
                     var8.remove();
                  }
               } finally {
                  var9.unlock();
               }
               return;
            }
      }
   }

   @Override
   public final void onFailure2(Object e) {
      switch (this.mode) {
         case 0:
            {
               // Mode 0 needs the failure value to be a String, or the cast throws
               // ClassCastException.
               String message = (String) e;
               ((AdCallback) this.target).onFailure(message);
               return;
            }
         default:
            {
               boolean var3 = ((AsyncResult) this.target).failureData.trySet(e);
               AsyncResult var7 = (AsyncResult) this.target;
               if (!var3) {
                  String var9 = "Failure data is already set: " + var7.failureData.value;
                  throw new IllegalStateException(var9.toString());
               }
               // Failure moves the state from 2 to 4 under the same rule, so success and failure
               // cannot both settle one result.
               boolean var4 = var7.state.transition(2, 4);
               AsyncResult var1 = (AsyncResult) this.target;
               if (!var4) {
                  String var11 = "State is not pending when failure: " + var1.state.value;
                  throw new IllegalStateException(var11.toString());
               }
               ReentrantLock var5 = var1.lock;
               var5.lock();
               try {
                  Iterator var6 = var1.listeners.iterator();
                  while (var6.hasNext()) {
                     ((ResultListener) var6.next()).onFailure2(e);
                     var6.remove();
                  }
               } finally {
                  var5.unlock();
               }
               return;
            }
      }
   }
}
