/*
 * Implements a suspend block that, given a MutablePreferences, writes 1L under the Long key chosen
 * at construction. invoke builds a fresh copy through create, which binds the preferences argument
 * and carries the key over, then runs that copy at once with Unit as its result.
 */
package app.base;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EmitOneSignalAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Preferences.Key<Long> eventKey;
   public Object preferences;

   public EmitOneSignalAction(Preferences.Key<Long> eventKey, Continuation completion) {
      super(2, completion);
      this.eventKey = eventKey;
   }

   public final Continuation create(Object value, Continuation completion) {
      EmitOneSignalAction action = new EmitOneSignalAction(this.eventKey, completion);
      action.preferences = value;
      return action;
   }

   public final Object invoke(Object value, Object completion) {
      return ((EmitOneSignalAction)this.create((MutablePreferences)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown here before any write, so the key is set only when the block
      // was started with a success.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(this.eventKey, 1L);
      return Unit.INSTANCE;
   }
}
