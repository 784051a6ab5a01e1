/*
 * Coroutine body that hides the progress bar of a PrayerReflectionsActivity. invoke creates a
 * fresh instance through create and runs invokeSuspend on it. invokeSuspend rethrows a failed
 * resume result and then sets progressBar to View.GONE.
 */
package app.pray.ui;

import app.binding.PrayerReflectionsBinding;

import com.garbetro.lannbible.module.pray.PrayerReflectionsActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PrayerReflectionsHideJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrayerReflectionsActivity activity;

    public PrayerReflectionsHideJob(PrayerReflectionsActivity prayerReflectionsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = prayerReflectionsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrayerReflectionsHideJob(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The value argument passed to create is ignored, and invoke returns Unit regardless of
        // invokeSuspend.
        PrayerReflectionsHideJob prayerReflectionsHideJob = (PrayerReflectionsHideJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        prayerReflectionsHideJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Unlike the result-screen jobs, this one does not call ActivityUtils.isValid before
        // reaching the view binding.
        int defaultValue = PrayerReflectionsActivity.DEFAULT_VALUE;
        ((PrayerReflectionsBinding) this.activity.getViewBinding()).progressBar.setVisibility(8);
        return Unit.INSTANCE;
    }
}
