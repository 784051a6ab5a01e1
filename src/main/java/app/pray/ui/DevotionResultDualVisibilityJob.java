/*
 * Coroutine body that shows or hides both the top and bottom panels of a DevotionResultActivity.
 * invoke builds a fresh copy through create and runs invokeSuspend at once. invokeSuspend rethrows
 * a failed resume result, checks the activity and then sets the visibility of each panel from its
 * own flag.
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

public final class DevotionResultDualVisibilityJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DevotionResultActivity activity;
    public final boolean hideTop;
    public final boolean hideBottom;

    public DevotionResultDualVisibilityJob(DevotionResultActivity devotionResultActivity, boolean hideTop, boolean hideBottom, Continuation continuation) {
        super(2, continuation);
        this.activity = devotionResultActivity;
        this.hideTop = hideTop;
        this.hideBottom = hideBottom;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DevotionResultDualVisibilityJob(activity, hideTop, hideBottom, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores its value argument, so each run gets a new instance with the same
        // activity and flags. Whatever invokeSuspend returns is dropped, and invoke always returns
        // Unit.
        DevotionResultDualVisibilityJob devotionResultDualVisibilityJob = (DevotionResultDualVisibilityJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        devotionResultDualVisibilityJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so neither panel changes after an error.
        ResultKt.throwOnFailure(result);
        DevotionResultActivity devotionResultActivity = this.activity;
        // Both panels are left untouched when ActivityUtils.isValid rejects the activity.
        if (ActivityUtils.isValid(devotionResultActivity)) {
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. For example, hideTop=true and
            // hideBottom=false hides topPanel and shows bottomPanel.
            int defaultValue = DevotionResultActivity.DEFAULT_VALUE;
            ((DevotionResultBinding) devotionResultActivity.getViewBinding()).topPanel.setVisibility(this.hideTop ? 8 : 0);
            ((DevotionResultBinding) devotionResultActivity.getViewBinding()).bottomPanel.setVisibility(this.hideBottom ? 8 : 0);
        }
        return Unit.INSTANCE;
    }
}
