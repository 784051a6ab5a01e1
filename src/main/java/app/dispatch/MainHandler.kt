/*
 * Builds a main-thread Handler whose messages are asynchronous where the platform allows it, and
 * wraps that handler once as a coroutine dispatcher when the object is first initialized. On API
 * 28 and above, the public Handler.createAsync factory is called through reflection. Below that,
 * the three-argument constructor that takes an async flag is looked up reflectively, and a plain
 * Handler is used when that constructor is absent.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    /** Dispatcher over the main-thread handler, or `null` when creating it failed. */
    private val holder: HandlerDispatcher? = runCatching {
        createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.let { if (it.isFailure) null else it.getOrNull() }

    /** Creates an asynchronous handler for [looper], falling back to a plain [Handler]. */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    fun createMainHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java,
            ).invoke(null, looper) as Handler
        }
        var constructor: Constructor<Handler>? = null
        try {
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType,
            )
        } catch (e: NoSuchMethodException) {
        }
        return if (constructor == null) {
            Handler(looper)
        } else constructor.newInstance(looper, null, true)
    }
}
