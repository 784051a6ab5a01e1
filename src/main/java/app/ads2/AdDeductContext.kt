package app.ads2

import android.app.Activity
import android.app.Application
import android.text.format.DateUtils
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.event.LockHolder
import com.garbetro.lannbible.BibleApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The ad platform object (SoldavanPlatform): BibleApplication creates it at start and sets
 * instanceHolder, which getPlatform() reads.
 */
class AdDeductContext(
    @JvmField
    val application: Application,
    /** The app's main screen, where AppLifecycleTracker shows the consent form. */
    val activityClass: Class<out Activity>,
) {

    /**
     * This is fixed at false, so loadConfig reads only from storage or the bundled asset.
     */
    @JvmField
    val remoteEnabled = false
    val isDebug = false
    /** Java loaders read the local-file switch under these names. */
    @JvmField
    val debug = remoteEnabled
    @JvmField
    val serverConfigEnabled = remoteEnabled
    @JvmField
    val context: Application = application
    fun getContext(): Application = application
    /**
     * Config text is read from storage (Remote Config), which is a separate store from cache.
     */
    @JvmField
    val storage = AdHandler { FirebaseRemoteConfig.getInstance() }
    val analytics = FirebaseEventLogger(application)
    @JvmField
    val cache: AdHandler = AdHandler(application)
    /** Java callers read application and storage through these as well as the fields. */
    fun getApplication(): Application = application
    fun getStorage(): AdHandler = storage
    fun getRemoteEnabled(): Boolean = remoteEnabled
    fun getCache(): AdHandler = cache
    val keyOne = "EVENT_TOKEN_1"
    val keyTwo = "EVENT_TOKEN_2"
    val keyThree = "EVENT_TOKEN_3"
    val keyFour = "EVENT_TOKEN_4"
    val adRevenueEventToken get() = keyOne
    val fullscreenAdRevenueEventToken get() = keyTwo
    val firstDayHighRevenueEventToken get() = keyThree
    val nextDayHighRevenueEventToken get() = keyFour

    /** Opens "soldavan.db" with the database schema on first use. */
    private val databaseLazy = lazy { FlynkDatabase(AndroidSqliteDriver(FlynkDatabase.Schema, application, "soldavan.db")) }

    fun database(): FlynkDatabase = databaseLazy.value

    val currentTimeMillis: () -> Long = System::currentTimeMillis
    val isNewUserFirstDay: () -> Boolean = { DateUtils.isToday(BibleApplication.firstOpenTime) }
    val isNewUserNextDay: () -> Boolean = { DateUtils.isToday(BibleApplication.firstOpenTime + DateUtils.DAY_IN_MILLIS) }
    val shouldReportAdDeduct: () -> Boolean = isNewUserFirstDay

    companion object {
        /**
         * This flag is shared by every instance in the process.
         */
        @JvmField
        var initialized = false

        val sharedLock = LockHolder<Any?>()

        @JvmField
        val instanceHolder = LockHolder<AdDeductContext?>()
    }
}
