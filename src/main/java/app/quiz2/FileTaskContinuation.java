/*
 * Holds the saved locals and step label of QuizDataLoader.downloadWithRetry while that call is
 * suspended, and re-enters the call on resume.
 */
package app.quiz2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

public final class FileTaskContinuation extends ContinuationImpl {
    public int label;
    public String L$0;
    public File L$1;
    public String L$2;
    public String L$3;
    public int I$0;
    public int I$1;
    public Object result;
    public final QuizDataLoader owner;

    public FileTaskContinuation(QuizDataLoader quizDataLoader, Continuation continuation2) {
        super(continuation2);
        this.owner = quizDataLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the label as a resume. Every argument is passed as null or
        // zero, so on this path downloadWithRetry gets its state only from this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.downloadWithRetry(null, null, null, null, 0, 0, this);
    }
}
