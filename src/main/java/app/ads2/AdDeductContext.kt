package app.ads2

import android.app.Application
import app.ads4.SdkInfo
import app.chat.MultiActionSupplier
import app.event.LockHolder
import app.main.AppProvider
import com.garbetro.lannbible.module.main.MainActivity
import startup.Tracker

class AdDeductContext(
    val application: Application,
    val tracker: Tracker,
    val reporter: Tracker,
    remoteCallback: AppProvider,
    fallbackCallback: AppProvider,
) {

    /**
     * This is fixed at false, so loadConfig reads only from storage or the bundled asset.
     */
    val remoteEnabled = false
    val remoteCallback = remoteCallback
    val fallbackCallback = fallbackCallback
    /**
     * Config text is read from storage, which is a separate store from cache.
     */
    val storage = LocalStore(LocalStoreSource(8))
    val sdkInfo: app.ads4.SdkInfo = SdkInfo(application)
    val cache: LocalStore = LocalStore(application)
    val logger = SdkLogger(application)
    /**
     * The supplier is built on first access to runtime, after construction has finished, so it
     * receives a complete context.
     */
    private val runtimeLazy = lazy { MultiActionSupplier(this) }
    val keyOne = "EVENT_TOKEN_1"
    val keyTwo = "EVENT_TOKEN_2"
    val keyThree = "EVENT_TOKEN_3"
    val keyFour = "EVENT_TOKEN_4"

    val runtime: AdRuntime
            by runtimeLazy

    val flagP = true
    val flagQ = true
    val flagR = false

    val activityClass = MainActivity::class.java

    companion object {
        /**
         * This flag is shared by every instance in the process.
         */
        var initialized = false

        val sharedLock = LockHolder()
    }
}
