/*
 * Logs named events to Firebase Analytics. A logger made from an Application lazily creates one
 * shared FirebaseAnalytics instance and logs through it. A logger made from another logger
 * forwards every call to it, so a chain of wrappers ends at a logger built from an Application.
 */
package app.ads2

import android.app.Application
import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventLogger private constructor(
    val kind: Int,
    val source: Any
)
{
    constructor(context: Application) : this(0, context)

    constructor(source: FirebaseEventLogger) : this(1, source)

    companion object {
        @Volatile
        var INSTANCE: FirebaseAnalytics? = null
    }

    fun logEvent(eventName: String, params: Map<String, Any?>) {
        when (kind) {
            0 -> {
                val context = source as Context
                // Double-checked locking on the @Volatile field creates the instance at most once
                // across threads.
                if (INSTANCE == null) {
                    synchronized(FirebaseEventLogger::class.java) {
                        if (INSTANCE == null) {
                            INSTANCE = FirebaseAnalytics.getInstance(context)
                        }
                    }
                }
                val instance = INSTANCE!!
                // Each map entry becomes a bundle key, and bundleOf throws for value types it
                // cannot store.
                val bundle = bundleOf(*params.toList().toTypedArray())
                instance.logEvent(eventName, bundle)
            }
            else -> {
                val parent = source as FirebaseEventLogger
                return parent.logEvent(eventName, params)
            }
        }
    }
}
