// Stand-in for the Firebase Analytics SDK, which no registry here serves: it sends nothing and
// records each logged event in `events`, where a run or test can read it.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events.add(name to params) }
    }

    /** The session id: the time this process first used Analytics, in seconds. */
    fun getSessionId(): Task<Long> = Tasks.forResult(sessionId)

    companion object {
        internal val instance = FirebaseAnalytics()
        private val sessionId = System.currentTimeMillis() / 1000

        /**
         * Every event logged so far, in order: name and parameters. Copy-on-write, as the app's
         * background threads log while a run or test reads it.
         */
        @JvmField
        val events: MutableList<Pair<String, Bundle?>> = CopyOnWriteArrayList()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
