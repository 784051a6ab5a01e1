/*
 * Forwards media-scan completion to a lambda as (true, uri) and ignores the scanned path.
 */
package app.network

import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanListener(
    private val callback: (Boolean, Uri?) -> Unit
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        callback(true, uri)
    }
}
