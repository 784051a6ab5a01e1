/*
 * Stores the paused state of NewUserTracker.reportDay0RewardWatch. On resumption it keeps the
 * result, sets the resume bit in label and calls reportDay0RewardWatch again with itself.
 */
package app.base;

import com.garbetro.lannbible.base.NewUserTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrackerBootContinuation extends ContinuationImpl {
   /**
    * A public slot the resumed method can read back after a suspension; nothing in this class
    * touches it.
    */
   public Object savedValue;
   public int label;
   public Object result;
   public final NewUserTracker tracker;

   public TrackerBootContinuation(NewUserTracker tracker, Continuation completion) {
      super(completion);
      this.tracker = tracker;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks this continuation as being resumed
      this.label |= Integer.MIN_VALUE;
      return this.tracker.reportDay0RewardWatch(this);
   }
}
