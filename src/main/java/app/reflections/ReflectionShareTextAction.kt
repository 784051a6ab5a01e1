/*
 * Renders and saves the prayer share bitmap like the image action, but passes the saved URI
 * together with the given text to shareImageToPackage. Every outcome, success included, runs its
 * UI step on the main dispatcher. Both failure cases reuse the notice dialog and warning toast
 * helpers defined beside the image action.
 */
package app.reflections

import android.graphics.drawable.Drawable
import app.network.saveBitmapToUri
import com.garbetro.lannbible.module.mine.view.ReflectionsSharePrayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReflectionShareTextAction(
    private val activity: ReflectionsSharePrayActivity,
    private val drawable: Drawable?,
    private val text: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val shareBitmap = ReflectionsSharePrayActivity.createShareBitmap(activity)
        if (shareBitmap != null) {
            val saveUri = saveBitmapToUri(activity, shareBitmap)
            if (saveUri != null) {
                withContext(Dispatchers.Main) {
                    app.network.shareImageToPackage(activity, text, saveUri)
                }
            } else {
                withContext(Dispatchers.Main) {
                    reportSaveFailure(activity)
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                reportMissingBitmap(activity)
            }
        }
    }
}
