package app.ads2

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

// kind 0 forwards the updated Remote Config keys to a ConfigListener; errors are ignored.
class CallbackDispatcher2(val target: Any, val kind: Int) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        when (kind) {
            // Other kinds drop key updates silently.
            0 -> (target as ConfigListener).onConfigChanged(configUpdate.getUpdatedKeys())
        }
    }

    override fun onError(error: FirebaseRemoteConfigException) {}
}
