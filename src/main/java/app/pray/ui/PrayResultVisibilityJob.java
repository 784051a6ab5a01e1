/*
 * Coroutine body that shows or hides only the bottom panel of a PrayResultTaskActivity. invoke
 * runs a fresh copy from create straight away. invokeSuspend rethrows a failed resume result, then
 * sets bottomPanel's visibility from the hidden flag while ActivityUtils.isValid accepts the
 * activity.
 */
package app.pray.ui;

import com.garbetro.lannbible.databinding.ActivityPrayResultTaskBinding;

import com.garbetro.lannbible.module.pray.PrayResultTaskActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.util.ActivityUtils;

public final class PrayResultVisibilityJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrayResultTaskActivity activity;
    public final boolean hidden;

    public PrayResultVisibilityJob(PrayResultTaskActivity prayResultTaskActivity, boolean hidden, Continuation continuation) {
        super(2, continuation);
        this.activity = prayResultTaskActivity;
        this.hidden = hidden;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrayResultVisibilityJob(activity, hidden, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores its value argument, and invoke returns Unit whatever invokeSuspend
        // produced.
        PrayResultVisibilityJob prayResultVisibilityJob = (PrayResultVisibilityJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        prayResultVisibilityJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PrayResultTaskActivity prayResultTaskActivity = this.activity;
        // An activity that fails ActivityUtils.isValid keeps its current panel state.
        if (ActivityUtils.isValid(prayResultTaskActivity)) {
            // hidden=true gives 8 (View.GONE) and false gives 0 (View.VISIBLE).
            int defaultValue = PrayResultTaskActivity.DEFAULT_VALUE;
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).bottomPanel.setVisibility(this.hidden ? 8 : 0);
        }
        return Unit.INSTANCE;
    }
}
