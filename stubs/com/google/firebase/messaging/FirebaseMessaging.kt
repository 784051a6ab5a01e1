// Stand-in for the Firebase Cloud Messaging SDK, which no registry here serves: no server pushes
// anything. The token is one made up on first use (a run or test may set it); a message is
// delivered by starting the app's FirebaseMessagingService or calling its onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() = Tasks.forResult(currentToken)

    companion object {
        private val shared = FirebaseMessaging()

        /** The token getToken() hands out. */
        @JvmStatic
        var currentToken: String = "stand-in-" + UUID.randomUUID()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}

/** A message as the service gets it: its data are the bundle's String entries, without Firebase's own keys. */
class RemoteMessage(val bundle: Bundle) {
    val data: Map<String, String> by lazy {
        bundle.keySet().filter {
            !it.startsWith("google.") && !it.startsWith("gcm.") && it != "from" && it != "message_type" && it != "collapse_key"
        }.mapNotNull { k -> (bundle.get(k) as? String)?.let { k to it } }.toMap()
    }
}

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    /** An intent's extras arrive as a RemoteMessage. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { onMessageReceived(RemoteMessage(it)) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
