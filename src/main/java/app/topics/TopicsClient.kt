package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import android.os.ext.SdkExtensions
import app.topics2.RecordingTopicsClient
import app.topics2.TopicsRequest
import app.topics2.TopicsResponse
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

/**
 * Client for dispatching topics requests to the topics clients.
 *
 * [create] uses the extension version 5 client when the AdServices extension version is 5 or
 * greater and the extension version 4 client when it is exactly 4.
 *
 * For `API` level < 30, or any other extension version, no client is created.
 */
class TopicsClient(
    val api: app.topics2.TopicsClient
) {
    /**
     * Gather topics data for the given app.
     *
     * @param[request] [TopicsRequest] for the app to get topics data.
     * @return A [ListenableFuture] of [TopicsResponse] for the given app.
     */
    fun fetchTopics(request: TopicsRequest): ListenableFuture<TopicsResponse> {
        // Each call starts a new Main-dispatcher scope, and the returned future completes or fails
        // with that coroutine's result.
        return CoroutineScope(Dispatchers.Main).async {
            TopicsRequestContinuation(this@TopicsClient, request).invoke()
        }.asListenableFuture()
    }

    companion object {
        /**
         * Get a new instance of the topics client.
         *
         * @param[context] the Context to get the topics data.
         * @return newly created TopicsClient, null when no topics client is available.
         */
        @JvmStatic
        fun create(context: Context): TopicsClient? {
            // The extension version is read only on API 30 (R) and later. Older devices count as
            // 0, so no client is built for them.
            val availableTopicsManager =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
                } else {
                    0
                }
            val client =
                if (availableTopicsManager >= 5) {
                    val c: TopicsManager = context.getSystemService(TopicsManager::class.java)

                    RecordingTopicsClient(c, 1)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) == 4
                ) {
                    // This branch runs only for version exactly 4 on API 30 or later. Versions
                    // below 4 fall through to null.
                    val c: TopicsManager = context.getSystemService(
                        TopicsManager::class.java
                    )
                    RecordingTopicsClient(c, 0)
                } else {
                    null
                }

            // The result is null when neither branch matched, so callers must handle a missing
            // client.
            return client?.let { TopicsClient(it) }
        }
    }
}
