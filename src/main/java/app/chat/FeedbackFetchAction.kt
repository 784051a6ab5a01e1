/*
 * Submits feedback from a coroutine, then on the main thread closes the shared loading dialog,
 * shows a toast and dismisses the fragment on success. A true pair.first means success. Otherwise
 * a second value of -1 selects a distinct failure message.
 */
package app.chat

import app.network.showToast
import app.dialog.DialogHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackFetchAction(
    private val fragment: FeedbackFragment,
    private val source: String?,
    private val type: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs on the caller's dispatcher; FeedbackFragment launches it on IO and passes the
        // selected tag as source and the trimmed input as type.
        val pair = GuideRequest.submitOrder(fragment.contentText, fragment.contentMaxLength, source, type)
        val firstValue = pair.first as Boolean
        // Dialog, toast and dismiss calls touch views, so they run on Main.
        withContext(Dispatchers.Main) {
            DialogHolder.dialog?.dismiss()
            DialogHolder.dialog = null
            val activity = fragment.requireActivity()
            val message = if (firstValue) {
                fragment.getString(2131952334)
            } else if ((pair.second as Number).toInt() == -1) {
                fragment.getString(2131952011)
            } else {
                fragment.getString(2131952333)
            }
            // The icon follows the same success flag as the message.
            showToast(activity, message, if (firstValue) 2131231706 else 2131231705)
            if (firstValue) {
                fragment.dismiss()
            }
        }
    }
}
