/*
 * Coroutine body that fills the quiz section of a PrayResultTaskActivity from its quizBean. It
 * first logs an analytics event "quiz_out_show" for the quiz. It then sets the question text and
 * the two option labels and tags. Finally it registers the activity as click listener for the back
 * button, both options and the content layout. Nothing happens when there is no quizBean or when
 * ActivityUtils.isValid rejects the activity.
 */
package app.pray.ui;

import android.os.Bundle;

import app.base.AnalyticsTracker;

import com.garbetro.lannbible.databinding.ActivityPrayResultTaskBinding;

import com.garbetro.lannbible.module.pray.PrayResultTaskActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.quiz.QuizItem;

import app.util.ActivityUtils;

import app.network.ShareUtilsKt;

public final class PrayResultSetupJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrayResultTaskActivity activity;

    public PrayResultSetupJob(PrayResultTaskActivity prayResultTaskActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = prayResultTaskActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrayResultSetupJob(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unlike the visibility jobs, invoke returns invokeSuspend's value directly. Here that
        // value is always Unit.
        return ((PrayResultSetupJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PrayResultTaskActivity prayResultTaskActivity = this.activity;
        QuizItem display = prayResultTaskActivity.quizBean;
        Unit unit = Unit.INSTANCE;
        // With no quizBean loaded, no event is logged and no view is touched.
        if (display != null) {
            // The validity check comes before the analytics call, so an event is only sent when
            // the views are about to be filled.
            if (!ActivityUtils.isValid(prayResultTaskActivity)) {
                return unit;
            }
            LinkedHashMap cache = ShareUtilsKt.cache;
            // The bundle carries the quiz id, the fixed source "pray_result_task" and a null
            // style.
            Bundle bundle = new Bundle();
            bundle.putInt("quiz_id", display.id);
            bundle.putString("from", "pray_result_task");
            bundle.putString("style", null);
            AnalyticsTracker.trackAnalyticsEvent(bundle, "quiz_out_show");
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).questionText.setText(display.question);
            // Entries 0 and 1 of this list become the two option labels through getOrNull. A list
            // with only one entry leaves optionTwoButton with null text instead of throwing. Each
            // option button gets its index, 0 or 1, as its tag, so the activity's shared click
            // listener can tell the two options apart.
            ArrayList parseErrors = display.parseErrors();
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).optionOneButton.setText((CharSequence) kotlin.collections.CollectionsKt.getOrNull(parseErrors, 0));
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).optionOneButton.setTag(new Integer(0));
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).optionTwoButton.setText((CharSequence) kotlin.collections.CollectionsKt.getOrNull(parseErrors, 1));
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).optionTwoButton.setTag(new Integer(1));
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).backButton.setOnClickListener(prayResultTaskActivity);
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).optionOneButton.setOnClickListener(prayResultTaskActivity);
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).optionTwoButton.setOnClickListener(prayResultTaskActivity);
            ((ActivityPrayResultTaskBinding) prayResultTaskActivity.getViewBinding()).contentLayout.setOnClickListener(prayResultTaskActivity);
        }
        return unit;
    }
}
