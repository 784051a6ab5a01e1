/*
 * Coroutine body that passes a caption and an image Uri to ShareUtilsKt.shareImageToPackage for a
 * SharePrayActivity. invoke builds a fresh copy through create and runs invokeSuspend, which
 * rethrows a failed resume result before making the share call.
 */
package app.pray.ui;

import android.net.Uri;

import com.garbetro.lannbible.module.pray.SharePrayActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.network.ShareUtilsKt;

public final class SharePrayImageSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharePrayActivity activity;
    public final String caption;
    public final Uri imageUri;

    public SharePrayImageSaveJob(SharePrayActivity sharePrayActivity, String caption, Uri imageUri, Continuation continuation) {
        super(2, continuation);
        this.activity = sharePrayActivity;
        this.caption = caption;
        this.imageUri = imageUri;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SharePrayImageSaveJob(activity, caption, imageUri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores its value argument, so every run uses the caption and Uri given at
        // construction. invoke returns Unit.
        SharePrayImageSaveJob sharePrayImageSaveJob = (SharePrayImageSaveJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        sharePrayImageSaveJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // All the work is in shareImageToPackage. This job does not check the caption or Uri for
        // null before passing them on.
        ShareUtilsKt.shareImageToPackage(this.activity, this.caption, this.imageUri);
        return Unit.INSTANCE;
    }
}
