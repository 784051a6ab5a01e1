/*
 * Holds the paused state of QuizOperationSync.fetchOperation. Resuming stores the result, sets the
 * resume bit on label and calls fetchOperation again with itself. The text, otherText and number
 * fields are slots that method can fill and read back.
 */
package app.quiz.operation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
   public String text;
   public String otherText;
   public Long number;
   public int label;
   public Object result;
   public final QuizOperationSync sync;

   public RepositoryContinuation(QuizOperationSync sync, Continuation completion) {
      super(completion);
      this.sync = sync;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks this continuation as being resumed
      this.label |= Integer.MIN_VALUE;
      return this.sync.fetchOperation(this);
   }
}
