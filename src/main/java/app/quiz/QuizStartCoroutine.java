package app.quiz;

import android.content.Intent;

import app.context.Continuation2;
import app.coroutine.CoroutineScope;

import core.ResultKt;
import core.Unit;

import com.garbetro.lannbible.quiz.QuizGameActivity;

import collections.ListUtils;

import app.util.ActivityUtils;

import lambda.SuspendLambda;

import java.util.List;

import function.Function2;

/**
 * Fills the first three question slots from the list and shows the first level.
 */
public final class QuizStartCoroutine extends SuspendLambda implements Function2 {
    public final QuizGameActivity activity;
    public final List questions;
    public final boolean shouldResume;

    public QuizStartCoroutine(QuizGameActivity quizGameActivity, List list, boolean z, Continuation2 continuation) {
        super(2, continuation);
        this.activity = quizGameActivity;
        this.questions = list;
        this.shouldResume = z;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The copy keeps the same activity, list and flag.
        return new QuizStartCoroutine(this.activity, this.questions, this.shouldResume, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((QuizStartCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        QuizGameActivity quizGameActivity = this.activity;
        // Skipped when the activity is no longer active, so a closed screen is never updated.
        if (ActivityUtils.isActive(quizGameActivity)) {
            Object[] objArr = quizGameActivity.questions;
            List list = this.questions;
            // Slots 0 to 2 take list items 0 to 2 in order.
            objArr[0] = ListUtils.pickItem(0, list);
            ((Object[]) quizGameActivity.questions)[1] = ListUtils.pickItem(1, list);
            ((Object[]) quizGameActivity.questions)[2] = ListUtils.pickItem(2, list);
            // The level is reset before the display refresh, so the first question is the one
            // shown.
            quizGameActivity.currentLevel = 0;
            quizGameActivity.refreshCoinDisplay();
            QuizGameActivity.showCurrentQuestion(quizGameActivity);
            Intent intent = quizGameActivity.getIntent();
            // The intent is only handled when an intent exists and shouldResume is set.
            if (intent != null && this.shouldResume) {
                quizGameActivity.handleIntent(intent);
            }
        }
        return Unit.INSTANCE;
    }
}
