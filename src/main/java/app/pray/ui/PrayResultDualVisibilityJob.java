/*
 * Coroutine body that shows or hides both the top and bottom panels of a PrayResultTaskActivity.
 * invoke builds a fresh copy through create and runs invokeSuspend immediately. invokeSuspend
 * rethrows a failed resume result, checks the activity and then applies a separate flag to each
 * panel.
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

public final class PrayResultDualVisibilityJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrayResultTaskActivity activity;
    public final boolean hideTop;
    public final boolean hideBottom;

    public PrayResultDualVisibilityJob(PrayResultTaskActivity prayResultTaskActivity, boolean hideTop, boolean hideBottom, Continuation continuation) {
        super(2, continuation);
        this.activity = prayResultTaskActivity;
        this.hideTop = hideTop;
        this.hideBottom = hideBottom;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrayResultDualVisibilityJob(activity, hideTop, hideBottom, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores its value argument, so each run gets a new instance carrying the same
        // activity and flags. invoke returns Unit regardless of invokeSuspend's result.
        PrayResultDualVisibilityJob prayResultDualVisibilityJob = (PrayResultDualVisibilityJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        prayResultDualVisibilityJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so the panels are not changed after an error.
        ResultKt.throwOnFailure(result);
        PrayResultTaskActivity prayResultTaskActivity = this.activity;
        // No panel changes when ActivityUtils.isValid rejects the activity.
        if (ActivityUtils.isValid(prayResultTaskActivity)) {
            // 8 is View.GONE and 0 is View.VISIBLE. For example, hideTop=false and hideBottom=true
            // shows topPanel and hides bottomPanel.
            int defaultValue = PrayResultTaskActivity.DEFAULT_VALUE;
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).topPanel.setVisibility(this.hideTop ? 8 : 0);
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).bottomPanel.setVisibility(this.hideBottom ? 8 : 0);
        }
        return Unit.INSTANCE;
    }
}
