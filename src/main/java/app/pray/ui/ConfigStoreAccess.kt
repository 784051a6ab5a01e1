package app.pray.ui

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

// Remote Config under the names FiveStarPromptJob reads it by.
internal fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)

internal val FirebaseRemoteConfigValue.state: Int get() = source

internal fun FirebaseRemoteConfigValue.evaluate(): Boolean = asBoolean()
