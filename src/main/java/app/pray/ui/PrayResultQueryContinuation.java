/*
 * Continuation object for PrayResultTaskActivity.checkPrayerSaved. On resume, invokeSuspend stores
 * the delivered result and sets the sign bit of state, then passes this same object back into
 * checkPrayerSaved so it continues.
 */
package app.pray.ui;

import com.garbetro.lannbible.module.pray.PrayResultTaskActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrayResultQueryContinuation extends ContinuationImpl {
    public final PrayResultTaskActivity activity;
    public PrayResultTaskActivity savedActivity;
    public Object result;
    public int state;

    public PrayResultQueryContinuation(PrayResultTaskActivity prayResultTaskActivity, Continuation continuation) {
        super(continuation);
        this.activity = prayResultTaskActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The low bits of state are kept, so a state of 1 becomes 0x80000001.
        this.state |= Integer.MIN_VALUE;
        return PrayResultTaskActivity.checkPrayerSaved(this.activity, this);
    }
}
