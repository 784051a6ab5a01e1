/*
 * Continuation object for DevotionResultActivity.checkAndLogResult. When the coroutine resumes,
 * invokeSuspend stores the delivered result and flags state, then calls checkAndLogResult again
 * with this same object so it can pick up where it stopped.
 */
package app.pray.ui;

import com.garbetro.lannbible.module.pray.DevotionResultActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DevotionResultContinuation extends ContinuationImpl {
    public final DevotionResultActivity activity;
    public DevotionResultActivity savedActivity;
    public Object result;
    public int state;

    public DevotionResultContinuation(DevotionResultActivity devotionResultActivity, Continuation continuation) {
        super(continuation);
        this.activity = devotionResultActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so a state of 1
        // becomes 0x80000001.
        this.state |= Integer.MIN_VALUE;
        return DevotionResultActivity.checkAndLogResult(this.activity, this);
    }
}
