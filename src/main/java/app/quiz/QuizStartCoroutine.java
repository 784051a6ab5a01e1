/*
 * Coroutine body that loads up to three questions into a QuizGameActivity and starts the quiz from
 * level 0. invoke creates a fresh copy bound to the given continuation and runs invokeSuspend at
 * once. invokeSuspend does nothing unless ActivityUtils.isActive accepts the activity. After
 * refreshing coins and showing the current question, it replays the activity's intent when
 * shouldResume is set and an intent exists.
 */
package app.quiz;

import android.content.Intent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.garbetro.lannbible.quiz.QuizGameActivity;

import app.util.ActivityUtils;

import java.util.List;


public final class QuizStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuizGameActivity activity;
    public final List questions;
    public final boolean shouldResume;

    public QuizStartCoroutine(QuizGameActivity quizGameActivity, List list, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = quizGameActivity;
        this.questions = list;
        this.shouldResume = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new QuizStartCoroutine(this.activity, this.questions, this.shouldResume, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((QuizStartCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in is a failed Result.
        ResultKt.throwOnFailure(obj);
        QuizGameActivity quizGameActivity = this.activity;
        if (ActivityUtils.isActive(quizGameActivity)) {
            Object[] objArr = quizGameActivity.questions;
            List list = this.questions;
            // getOrNull fills a slot with null when the list is short. A list of two leaves slot 2
            // null, and items past index 2 are ignored.
            objArr[0] = CollectionsKt.getOrNull(list, 0);
            ((Object[]) quizGameActivity.questions)[1] = CollectionsKt.getOrNull(list, 1);
            ((Object[]) quizGameActivity.questions)[2] = CollectionsKt.getOrNull(list, 2);
            // The level is reset before refreshCoinDisplay and showCurrentQuestion run.
            quizGameActivity.currentLevel = 0;
            quizGameActivity.refreshCoinDisplay();
            quizGameActivity.showCurrentQuestion();
            Intent intent = quizGameActivity.getIntent();
            if (intent != null && this.shouldResume) {
                quizGameActivity.handleIntent(intent);
            }
        }
        return Unit.INSTANCE;
    }
}
