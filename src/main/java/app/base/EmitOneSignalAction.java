package app.base;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend block that writes the Long value 1 under eventKey.
 */
public final class EmitOneSignalAction extends SuspendLambda implements Function2 {
   public final b0.e_2 eventKey;
   public Object preferences;

   public EmitOneSignalAction(b0.e_2 eventKey, Continuation completion) {
      super(2, completion);
      this.eventKey = eventKey;
   }

   public final Continuation create(Object value, Continuation completion) {
      // eventKey is copied into each new instance, so every invocation writes the same key.
      EmitOneSignalAction action = new EmitOneSignalAction(this.eventKey, completion);
      action.preferences = value;
      return action;
   }

   public final Object invoke(Object value, Object completion) {
      return ((EmitOneSignalAction)this.create((b0.b_2)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      // If the resume carried a failure this throws, and nothing is written.
      ResultKt.throwOnFailure(result);
      ((b0.b_2)this.preferences).d(this.eventKey, new Long(1L));
      return Unit.INSTANCE;
   }
}
