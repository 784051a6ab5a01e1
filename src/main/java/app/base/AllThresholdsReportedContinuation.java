/*
 * Keeps the paused state of NewUserTracker.allThresholdsReported. On resumption it stores the
 * delivered result, flags label and calls allThresholdsReported again with itself, so that method
 * can pick up where it suspended.
 */
package app.base;

import com.garbetro.lannbible.base.NewUserTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AllThresholdsReportedContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final NewUserTracker tracker;

   public AllThresholdsReportedContinuation(NewUserTracker tracker, Continuation completion) {
      super(completion);
      this.tracker = tracker;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks this continuation as being resumed
      this.label |= Integer.MIN_VALUE;
      NewUserTracker instance = NewUserTracker.INSTANCE;
      return this.tracker.allThresholdsReported(this);
   }
}
