/*
 * Gives each string key one shared MutableLiveData, created on first request. Every method reaches
 * the channels through get, so senders and observers meet by key.
 */
package app.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** App-wide events: one LiveData per key, created on first use. */
object EventBus {
    private val channels = HashMap<String, MutableLiveData<Any?>>()

    /**
     * Synchronized on the map, so two threads asking for a new key receive the same LiveData.
     */
    @JvmStatic
    fun get(key: String): MutableLiveData<Any?> =
        synchronized(channels) { channels.getOrPut(key) { MutableLiveData() } }

    /**
     * T is not checked at runtime; values posted under the key must already be of type T, or
     * reading them throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @JvmName("getTyped")
    fun <T> get(key: String): MutableLiveData<T> = get(key) as MutableLiveData<T>

    @JvmStatic
    fun channel(key: String): MutableLiveData<Any?> = get(key)

    @JvmStatic
    fun observe(owner: LifecycleOwner, key: String, observer: Observer<Any?>) =
        get(key).observe(owner, observer)

    @JvmStatic
    @JvmName("observeTyped")
    fun <T> observe(owner: LifecycleOwner, key: String, observer: Observer<T>) =
        get<T>(key).observe(owner, observer)

    @JvmStatic
    fun <T> subscribe(owner: LifecycleOwner, key: String, observer: Observer<T>) = observe(owner, key, observer)
}
