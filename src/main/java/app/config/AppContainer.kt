package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Access to Firebase Remote Config under the names its callers use (getValue, asLong, asString, source). */
class AppContainer private constructor() {
    val remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()
    val config get() = remoteConfig
    val configHandler get() = remoteConfig
    val configProvider get() = remoteConfig
    val configStore get() = remoteConfig
    val handler get() = remoteConfig
    val getter get() = remoteConfig
    val parameters get() = remoteConfig

    companion object {
        private val instance = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = instance

        @JvmStatic
        fun get(): AppContainer = instance
    }
}
