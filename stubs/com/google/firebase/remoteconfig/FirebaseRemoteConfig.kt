// Stand-in for the Firebase Remote Config SDK, which no registry here serves: it fetches nothing.
// A value comes from setRemoteValues (what a run or test hands in, also read at first use from
// the properties file named by the system property `remoteconfig.file`), else from the defaults
// given to setDefaultsAsync, else it is the static value (source VALUE_SOURCE_STATIC).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.io.File
import java.util.Properties

class FirebaseRemoteConfig private constructor() {
    private val remote = HashMap<String, String>()
    private val defaults = HashMap<String, String>()
    private val listeners = ArrayList<ConfigUpdateListener>()

    init {
        // If the named file cannot be read, the first getInstance throws here, which the real SDK
        // never does for a file.
        System.getProperty("remoteconfig.file")?.let { path ->
            val props = Properties().apply { File(path).reader().use { load(it) } }
            props.stringPropertyNames().forEach { remote[it] = props.getProperty(it) }
        }
    }

    @Synchronized
    fun getValue(key: String): FirebaseRemoteConfigValue = remote[key]?.let { Value(it, VALUE_SOURCE_REMOTE) }
        ?: defaults[key]?.let { Value(it, VALUE_SOURCE_DEFAULT) } ?: Value("", VALUE_SOURCE_STATIC)

    fun getString(key: String): String = getValue(key).asString()

    @Synchronized
    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        defaults.clear()
        values.forEach { (k, v) -> defaults[k] = v.toString() }
        return Tasks.forResult(null)
    }

    /** Stand-in only: sets fetched-and-activated values and tells the update listeners which keys changed. */
    fun setRemoteValues(values: Map<String, String>) {
        val changed: Set<String>
        val toTell: List<ConfigUpdateListener>
        synchronized(this) {
            // Values take effect at once, with no fetch or activate step as in the real SDK, and
            // listeners never get onError.
            changed = values.filter { remote[it.key] != it.value }.keys
            remote.putAll(values)
            toTell = ArrayList(listeners)
        }
        if (changed.isNotEmpty()) toTell.forEach { it.onUpdate(ConfigUpdate.create(changed)) }
    }

    @Synchronized
    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners.add(listener)
        return ConfigUpdateListenerRegistration { synchronized(this) { listeners.remove(listener) } }
    }

    private class Value(private val value: String, override val source: Int) : FirebaseRemoteConfigValue {
        override fun asString() = value
        override fun asLong() = if (source == VALUE_SOURCE_STATIC) 0L
            else value.trim().toLongOrNull() ?: throw IllegalArgumentException("[Value: $value] cannot be converted to a long.")
        override fun asDouble() = if (source == VALUE_SOURCE_STATIC) 0.0
            else value.trim().toDoubleOrNull() ?: throw IllegalArgumentException("[Value: $value] cannot be converted to a double.")
        override fun asBoolean() = when {
            source == VALUE_SOURCE_STATIC -> false
            value.lowercase() in listOf("1", "true", "t", "yes", "y", "on") -> true
            value.lowercase() in listOf("0", "false", "f", "no", "n", "off", "") -> false
            else -> throw IllegalArgumentException("[Value: $value] cannot be interpreted as a boolean.")
        }
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

interface FirebaseRemoteConfigValue {
    val source: Int
    fun asString(): String
    fun asLong(): Long
    fun asDouble(): Double
    fun asBoolean(): Boolean
}

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

abstract class ConfigUpdate {
    abstract fun getUpdatedKeys(): Set<String>

    companion object {
        @JvmStatic
        fun create(updatedKeys: Set<String>): ConfigUpdate = object : ConfigUpdate() {
            override fun getUpdatedKeys() = updatedKeys
        }
    }
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

/**
 * This carries only a message, with no getCode as the real exception has.
 */
class FirebaseRemoteConfigException(message: String) : FirebaseException(message)
