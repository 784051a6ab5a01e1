/*
 * Coroutine body that turns a Drawable into a share bitmap and saves it.
 * SharePrayActivity.createShareBitmap builds the bitmap from the activity and drawable. The result
 * then goes to PreferenceStore.saveBitmapToGallery together with a ConsentErrorCallback bound to
 * the same activity. invoke runs a fresh copy from create at once.
 */
package app.pray.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import callback.ConsentErrorCallback;

import com.garbetro.lannbible.module.pray.SharePrayActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.network.PreferenceStore;

public final class SharePrayBitmapJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharePrayActivity activity;
    public final Drawable drawable;

    public SharePrayBitmapJob(SharePrayActivity sharePrayActivity, Drawable drawable, Continuation continuation) {
        super(2, continuation);
        this.activity = sharePrayActivity;
        this.drawable = drawable;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SharePrayBitmapJob(activity, drawable, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The value argument of create is ignored, so each run reuses the same activity and
        // drawable. invoke returns Unit.
        SharePrayBitmapJob sharePrayBitmapJob = (SharePrayBitmapJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        sharePrayBitmapJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SharePrayActivity sharePrayActivity = this.activity;
        Bitmap bitmap = SharePrayActivity.createShareBitmap(sharePrayActivity, this.drawable);
        // When createShareBitmap returns null, nothing is saved and no callback is created.
        if (bitmap != null) {
            PreferenceStore.saveBitmapToGallery(sharePrayActivity, bitmap, new ConsentErrorCallback(sharePrayActivity, 9));
        }
        return Unit.INSTANCE;
    }
}
