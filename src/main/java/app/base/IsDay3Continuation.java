/*
 * Holds the paused state of NewUserTracker.isDay3 across a suspension. When resumed it keeps the
 * incoming result, sets the resume bit in label and calls isDay3 again, passing itself as the
 * continuation.
 */
package app.base;

import com.garbetro.lannbible.base.NewUserTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsDay3Continuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final NewUserTracker tracker;

   public IsDay3Continuation(NewUserTracker tracker, Continuation completion) {
      super(completion);
      this.tracker = tracker;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks this continuation as being resumed
      this.label |= Integer.MIN_VALUE;
      NewUserTracker instance = NewUserTracker.INSTANCE;
      return this.tracker.isDay3(this);
   }
}
