/*
 * Keeps the paused state of NewUserTracker.reportUsageThresholds. It resumes by storing the
 * result, flagging label and calling reportUsageThresholds again with itself.
 */
package app.base;

import com.garbetro.lannbible.base.NewUserTracker;
import androidx.datastore.preferences.core.MutablePreferences;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrackerIterationContinuation extends ContinuationImpl {
   /**
    * These four public fields give reportUsageThresholds a place to keep a name, a
    * MutablePreferences, an Iterator and a time across a suspension; this class only holds them.
    */
   public String name;
   public MutablePreferences preferences;
   public Iterator iterator;
   public long time;
   public int label;
   public Object result;
   public final NewUserTracker tracker;

   public TrackerIterationContinuation(NewUserTracker tracker, Continuation completion) {
      super(completion);
      this.tracker = tracker;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks this continuation as being resumed
      this.label |= Integer.MIN_VALUE;
      return this.tracker.reportUsageThresholds(this);
   }
}
