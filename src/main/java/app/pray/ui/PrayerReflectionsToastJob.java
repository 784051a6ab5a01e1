/*
 * Coroutine body that shows a short toast with a message from a PrayerReflectionsActivity's string
 * resources. invoke builds a fresh copy through create and runs invokeSuspend on it. invokeSuspend
 * rethrows a failed resume result before showing anything.
 */
package app.pray.ui;

import android.content.Context;
import android.widget.Toast;

import com.garbetro.lannbible.module.pray.PrayerReflectionsActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PrayerReflectionsToastJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrayerReflectionsActivity activity;

    public PrayerReflectionsToastJob(PrayerReflectionsActivity prayerReflectionsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = prayerReflectionsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PrayerReflectionsToastJob(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores its value argument, and invoke always returns Unit.
        PrayerReflectionsToastJob prayerReflectionsToastJob = (PrayerReflectionsToastJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        prayerReflectionsToastJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The text is read through the activity, but the toast is created on the application
        // context. Duration 0 is Toast.LENGTH_SHORT.
        Context context = this.activity;
        Toast.makeText(context.getApplicationContext(), context.getString(2131952286), 0).show();
        return Unit.INSTANCE;
    }
}
