/*
 * Coroutine body that shows or hides only the bottom panel of a DevotionResultActivity. invoke
 * runs a fresh copy from create straight away. invokeSuspend rethrows a failed resume result, then
 * sets bottomPanel's visibility from the hidden flag while the activity passes
 * ActivityUtils.isValid.
 */
package app.pray.ui;

import app.binding.DevotionResultBinding;

import com.garbetro.lannbible.module.pray.DevotionResultActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.util.ActivityUtils;

public final class DevotionResultVisibilityJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DevotionResultActivity activity;
    public final boolean hidden;

    public DevotionResultVisibilityJob(DevotionResultActivity devotionResultActivity, boolean hidden, Continuation continuation) {
        super(2, continuation);
        this.activity = devotionResultActivity;
        this.hidden = hidden;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DevotionResultVisibilityJob(activity, hidden, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The value argument of create is ignored, and invoke returns Unit whatever invokeSuspend
        // produced.
        DevotionResultVisibilityJob devotionResultVisibilityJob = (DevotionResultVisibilityJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        devotionResultVisibilityJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DevotionResultActivity devotionResultActivity = this.activity;
        // When the activity is not valid, the panel is left as it was and Unit is still returned.
        if (ActivityUtils.isValid(devotionResultActivity)) {
            // hidden=true gives 8 (View.GONE) and false gives 0 (View.VISIBLE).
            int defaultValue = DevotionResultActivity.DEFAULT_VALUE;
            ((DevotionResultBinding) devotionResultActivity.getViewBinding()).bottomPanel.setVisibility(this.hidden ? 8 : 0);
        }
        return Unit.INSTANCE;
    }
}
