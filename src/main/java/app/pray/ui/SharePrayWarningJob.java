/*
 * Coroutine body that shows a short toast on a SharePrayActivity. invoke runs a fresh copy from
 * create, and invokeSuspend rethrows a failed resume result before the toast is shown.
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

public final class SharePrayWarningJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharePrayActivity activity;

    public SharePrayWarningJob(SharePrayActivity sharePrayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = sharePrayActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SharePrayWarningJob(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores its value argument, and invoke always returns Unit.
        SharePrayWarningJob sharePrayWarningJob = (SharePrayWarningJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        sharePrayWarningJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This is the same string resource as in SharePrayErrorJob, SharePrayFailureJob and
        // SharePrayNoticeJob. Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, 2131952065, 0).show();
        return Unit.INSTANCE;
    }
}
