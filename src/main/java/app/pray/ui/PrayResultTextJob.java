/*
 * Coroutine body that switches a PrayResultTaskActivity to a waiting layout. It sets the title,
 * subtitle and action texts from string resources, shows progressBar and hides contentLayout and
 * backButton. invoke runs a fresh copy from create and returns what invokeSuspend returns, which
 * is always Unit.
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

public final class PrayResultTextJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrayResultTaskActivity activity;

    public PrayResultTextJob(PrayResultTaskActivity prayResultTaskActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = prayResultTaskActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrayResultTextJob(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The value argument of create is ignored, so every run uses the same activity.
        return ((PrayResultTextJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any view changes.
        ResultKt.throwOnFailure(result);
        PrayResultTaskActivity prayResultTaskActivity = this.activity;
        // When the activity is no longer valid, the layout is left unchanged.
        if (!ActivityUtils.isValid(prayResultTaskActivity)) {
            return Unit.INSTANCE;
        }
        // progressBar becomes 0 (View.VISIBLE), while contentLayout and backButton become 8
        // (View.GONE). The screen stays in this state until other code changes these views back.
        int defaultValue = PrayResultTaskActivity.DEFAULT_VALUE;
        ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).titleText.setText(2131952245);
        ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).subtitleText.setText(2131952071);
        ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).actionText.setText(2131952244);
        ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).progressBar.setVisibility(0);
        ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).contentLayout.setVisibility(8);
        ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).backButton.setVisibility(8);
        return Unit.INSTANCE;
    }
}
