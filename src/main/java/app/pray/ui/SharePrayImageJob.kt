/*
 * Builds the share bitmap, saves it and reports one of three outcomes on the main dispatcher. A
 * saved Uri leads to the save job with shareText. A save that gives no Uri leads to the error job,
 * and a missing bitmap leads to the failure job.
 */
package app.pray.ui

import android.graphics.drawable.Drawable
import app.network.saveBitmapToUri
import com.garbetro.lannbible.module.pray.SharePrayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveSharePrayImage(activity: SharePrayActivity, drawable: Drawable?, shareText: String?) {
    val bitmap = SharePrayActivity.createShareBitmap(activity, drawable)
    if (bitmap != null) {
        val uri = saveBitmapToUri(activity, bitmap)
        if (uri != null) {
            withContext(Dispatchers.Main, SharePrayImageSaveJob(activity, shareText, uri, null) as suspend CoroutineScope.() -> Unit)
        } else {
            withContext(Dispatchers.Main, SharePrayErrorJob(activity, null) as suspend CoroutineScope.() -> Unit)
        }
    } else {
        withContext(Dispatchers.Main, SharePrayFailureJob(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
