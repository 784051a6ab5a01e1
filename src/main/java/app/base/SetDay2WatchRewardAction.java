/*
 * Implements a suspend block that sets NewUserTracker's day-2 watch reward key to true in a
 * MutablePreferences. invoke builds a new instance through create, bound to the given preferences,
 * and runs invokeSuspend on it once with Unit.
 */
package app.base;

import com.garbetro.lannbible.base.NewUserTracker;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetDay2WatchRewardAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;

   public SetDay2WatchRewardAction(int arity, Continuation completion) {
      super(arity, completion);
   }

   public final Continuation create(Object value, Continuation completion) {
      // Arity is fixed at 2 here, whatever value built this instance, matching the
      // preferences-plus-continuation pair that invoke takes.
      SetDay2WatchRewardAction action = new SetDay2WatchRewardAction(2, completion);
      action.preferences = value;
      return action;
   }

   public final Object invoke(Object value, Object completion) {
      // The cast throws ClassCastException unless the argument is a MutablePreferences.
      return ((SetDay2WatchRewardAction)this.create((MutablePreferences)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown before the write, so the flag is stored only on a successful
      // start.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(NewUserTracker.INSTANCE.getDay2WatchRewardOneKey(), Boolean.TRUE);
      return Unit.INSTANCE;
   }
}
