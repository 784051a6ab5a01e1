/*
 * Dispatches on the integer mode to one of several small actions: a cache-expiry check, JSON
 * builder setup, reading a Version component, launching a main-thread coroutine, iteration,
 * identity, a null test, a default value on read failure, or hex formatting of a byte. The caller
 * must pass an element of the type that the chosen mode casts to, or the cast throws
 * ClassCastException.
 */
package app.ads2

import android.view.View
import app.bible.reading.stickServiceToggleCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonBuilder

class ActionFunction(mode: Int) : Function1<Any?, Any?> {
    val mode = mode
    override fun invoke(element: Any?): Any? {
        when (mode) {
            0 -> {
                return AdCacheStore.isExpired(element as CacheAd)
            }

            1 -> {
                (element as JsonBuilder).ignoreUnknownKeys = true
                return Unit
            }

            2 -> {
                return (element as Version).major
            }

            3 -> {
                return (element as Version).minor
            }

            4 -> {
                return (element as Version).patch
            }
            5 -> {
                element as View
                // Each call builds its own main-dispatcher scope, and the view argument is only
                // type-checked.
                CoroutineScope(Dispatchers.Main).launch { stickServiceToggleCoroutine() }
                return Unit
            }

            6 -> {
                element as View
                return Unit
            }
            7 -> {
                return (element as Iterable<*>).iterator()
            }
            8 -> {
                return element
            }
            9 -> {
                return element == null
            }
            10 ->  {
                element as ReadFailure
                return DefaultValues.create()
            }

            else -> return "%02x".format(element as Byte)
        }
    }
}
