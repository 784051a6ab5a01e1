package startup

import android.app.Application
import android.content.Context

/** The application context, set by BibleApplication.onCreate, for code that has no context of its own. */
object AppContextHolder {
    @JvmStatic
    lateinit var application: Application

    /** Shared map that Adjust's start-up reads to force this holder's initialisation. */
    @JvmField
    val notificationMap = LinkedHashMap<String, Any>()

    @JvmStatic
    fun get(): Application = application

    @JvmStatic
    fun getContext(): Context = application

    @JvmStatic
    fun context(): Context = application

    @JvmStatic
    fun application(): Application = application

    @JvmStatic
    fun appContext(): Context = application
}
