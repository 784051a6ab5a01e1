/*
 * Coroutine body that reports an outcome on a SharePrayActivity with one of two short toasts,
 * chosen by the success flag. invoke runs a fresh copy from create. invokeSuspend rethrows a
 * failed resume result before choosing the message.
 */
package app.pray.ui;

import android.widget.Toast;

import com.garbetro.lannbible.module.pray.SharePrayActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SharePrayToastJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharePrayActivity activity;
    public final boolean success;

    public SharePrayToastJob(boolean success, SharePrayActivity sharePrayActivity, Continuation continuation) {
        super(2, continuation);
        this.success = success;
        this.activity = sharePrayActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SharePrayToastJob(success, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores its value argument and keeps the flag. invoke returns Unit.
        SharePrayToastJob sharePrayToastJob = (SharePrayToastJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        sharePrayToastJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        boolean succeeded = this.success;
        SharePrayActivity sharePrayActivity = this.activity;
        // success=true shows one string resource and false shows a different one, each with
        // duration 0 (Toast.LENGTH_SHORT).
        if (succeeded) {
            Toast.makeText(sharePrayActivity, 2131952064, 0).show();
        } else {
            Toast.makeText(sharePrayActivity, 2131952062, 0).show();
        }
        return Unit.INSTANCE;
    }
}
