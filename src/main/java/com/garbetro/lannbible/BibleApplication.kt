package com.garbetro.lannbible

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads2.AdDeductContext
import app.ads2.AdDeductUnqualifiedConfiguration
import app.ads2.AdLimitShowConfiguration
import app.ads2.AdLoadTrafficControlLoader
import app.ads2.AdxConfigLoader
import app.ads2.AeoConfigLoader
import app.ads2.AppLifecycleTracker
import app.ads2.EstimatedEcpmConfiguration
import app.ads2.FullscreenIntervalConfigLoader
import app.ads2.SceneAdManager
import app.ads2.SoldavanConfigLoader
import app.ads2.getPlatform
import app.bible.reading.ScreenEventReceiver
import app.keepalive.JobKeepAlive
import app.network.PreferenceStore
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.base.NewUserTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pushhandler.restoreToken
import startup.AppContextHolder
import startup.AppCreateContinuation

/**
 * The app's process entry, named in the manifest. It fills the static context holders that the
 * rest of the code reads, and counts the activities that are started.
 */
class BibleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.application = this
        myInstance = System.currentTimeMillis()
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        firstOpenTime = packageInfo.firstInstallTime.takeIf { it > 0 } ?: myInstance
        // First run: the version first installed (FirstOpenCheck compares it with 56) and when the
        // app first ran (NewUserTracker's day windows count from it).
        CoroutineScope(Dispatchers.IO).launch {
            val store = PreferenceStore.secondaryInstance
            if (store.readLong("appFirstRunTimestamp", 0L) == 0L) {
                store.writeInt("appFirstInstallVer", PackageInfoCompat.getLongVersionCode(packageInfo).toInt())
                store.writeLong("appFirstRunTimestamp", System.currentTimeMillis())
            }
        }
        // The ad platform object that getPlatform() answers, and the tracker of the foreground activity.
        AdDeductContext.instanceHolder.value = AdDeductContext(this, MainActivity::class.java)
        registerActivityLifecycleCallbacks(AppLifecycleTracker)
        // A changed remote-config key reaches the loaders that read it.
        listOf(SoldavanConfigLoader(), AdLimitShowConfiguration, AdLoadTrafficControlLoader(), AdxConfigLoader(), AeoConfigLoader(),
            EstimatedEcpmConfiguration, FullscreenIntervalConfigLoader(), AdDeductUnqualifiedConfiguration, SceneAdManager.defaultInstance)
            .forEach(getPlatform().storage::addConfigListener)
        // Day-0 foreground time counts while the process is in the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(NewUserTracker)
        // Adjust starts from here when allowed.
        CoroutineScope(Dispatchers.IO).launch(block = AppCreateContinuation(2, null) as suspend CoroutineScope.() -> Unit)
        // The overlay reminders run on screen-on; mode 1 refreshes the push token then.
        registerReceiver(ScreenEventReceiver(0), IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) })
        registerReceiver(ScreenEventReceiver(1), IntentFilter(Intent.ACTION_SCREEN_ON))
        JobKeepAlive.scheduleDaemonJob()
        // The last bound push token comes back (its 12-hour check holds across starts), then FCM is asked for the current one.
        CoroutineScope(Dispatchers.IO).launch { restoreToken() }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                startedActivityCount++
            }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                startedActivityCount--
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        lateinit var instance: Application

        val appContext: Context
            @JvmName("appContextProperty") get() = instance

        /** Read by classes that need the holders filled before they fetch a context. */
        @JvmField
        val contextHolder = AppContextHolder

        /** Activities between onStart and onStop. */
        @JvmStatic
        var startedActivityCount = 0

        /** While above 0, incoming pushes are shown; see PushDispatcher. */
        @JvmStatic
        var pushSuppressCount = 0

        /** When the app was first installed, in epoch milliseconds. */
        @JvmStatic
        var firstOpenTime = 0L

        /** When this process started, in epoch milliseconds. */
        @JvmStatic
        var myInstance = 0L

        val context: Context
            get() = instance

        @JvmStatic
        fun get(): Application = instance

        @JvmStatic
        fun require(): Context = instance

        @JvmStatic
        fun context(): Context = instance

        @JvmStatic
        fun instance(): Context = instance

        @JvmStatic
        fun getAppContext(): Context = instance

        @JvmStatic
        fun appContext(): Context = instance

        @JvmStatic
        fun providingApplication(): Context = instance

        @JvmStatic
        fun getApplication(): Application = instance
    }
}
