/*
 * Holds the paused state of NewUserTracker.storeUsageTime. Resuming stores the result, flags label
 * and calls storeUsageTime again with itself as the continuation.
 */
package app.base;

import com.garbetro.lannbible.base.NewUserTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreUsageTimeContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final NewUserTracker tracker;

   public StoreUsageTimeContinuation(NewUserTracker tracker, Continuation completion) {
      super(completion);
      this.tracker = tracker;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks this continuation as being resumed
      this.label |= Integer.MIN_VALUE;
      // The time argument is always 0L when the call re-enters through this path.
      return this.tracker.storeUsageTime(0L, this);
   }
}
