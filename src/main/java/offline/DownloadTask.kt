package offline

import android.net.Uri
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.DownloadRequest

/** Media3's DownloadRequest in its constructor's argument order, built through its public Builder. */
fun DownloadTask(
    id: String,
    uri: Uri,
    mimeType: String?,
    streamKeys: List<StreamKey>,
    keySetId: ByteArray?,
    customCacheKey: String?,
    data: ByteArray?,
): DownloadRequest = DownloadRequest.Builder(id, uri)
    .setMimeType(mimeType)
    .setStreamKeys(streamKeys)
    .setKeySetId(keySetId)
    .setCustomCacheKey(customCacheKey)
    .setData(data)
    .build()
