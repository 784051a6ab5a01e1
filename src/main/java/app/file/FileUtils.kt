package app.file

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object FileUtils {
    /**
     * The remote-config int under key; the default while only the static value is present or the
     * value is not a number.
     */
    fun getInt(key: String, default: Int): Int {
        val value = FirebaseRemoteConfig.getInstance().getValue(key)
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return default
        return try {
            value.asLong().toInt()
        } catch (e: Exception) {
            default
        }
    }
}
