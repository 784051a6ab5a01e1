/*
 * Maps an integer kind to a value on each invoke. Most kinds return a fixed log tag or message
 * string; kind 7 builds the chat Room database, kind 22 returns a new mutable map, and several
 * kinds return a fresh Cryptor. Kind 24 instead runs the ad limit auto clean and returns Unit; it
 * shares lastAutoCleanTime across all instances through the companion object. Kinds outside 0 to
 * 28 fall through to the last string.
 */
package app.keepalive

import androidx.room.Room
import app.coroutine.ActionFunction
import app.ads2.AdLimitShowBeforeQuery
import app.ads2.AdLimitShowConfiguration
import app.ads2.AdLimitShowInfo
import app.ads2.getPlatform
import app.ads2.CursorRowMapper
import app.ads2.AttributionNetworkAnalyzer
import app.ads2.RecordFactory
import startup.AppContextHolder
import com.garbetro.lannbible.module.chat.db.ChatDb
import soldavan.multiplatform.Cryptor
import java.time.Clock
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.toKotlinInstant
import app.cash.sqldelight.db.SqlDriver

/** Supplier whose returned value is selected by [kind]. */
class TagSupplier(val kind: Int) : () -> Any? {

    override fun invoke() : Any?{
        return when (kind) {
            0 -> "onServiceConnected,"
            1 -> "Daemon.Helper"
            2 -> "onStopJob,"
            3 -> "Daemon.JobService"
            4 -> "onCreate,"
            5 -> "Daemon.Service"
            6 -> "feedback"
            // A new builder and database instance are created on every call with kind 7, and
            // nothing here caches them.
            7 -> Room.databaseBuilder(
                AppContextHolder.application(),
                ChatDb::class.java,
                "chat",
            ).build()
            8 -> "showProgressing.onAnimationEnd 1, "
            9 -> "OSDispatchTag"
            10 -> "tryShowInterAd.AdShowListener.onShowFail, jump to home"
            11 -> "OSDispatchTag"
            12 -> "tryShowInterAd.AdShowListener.onClose, jump to home"
            13 -> "onDestroy, "
            14 -> "requestOverlayPerm, start check float window permission"
            15 -> "SplashTag"
            16 -> "SplashTag"
            17 -> "showProgressing.onAnimationEnd 1, set fast complete progress"
            18 -> "SplashTag"
            19 -> "showProgressing.onAnimationEnd 1, "
            20 -> "showProgressing.onAnimationEnd 2, "
            21 -> "SplashTag"
            22 -> mutableMapOf<String, Any>()
            23 -> Cryptor()
            24 -> {
                val result = runCatching {
                    val config = AdLimitShowConfiguration.getCachedConfig()
                    // A switch value of -1 turns cleaning off. The return is non-local, so it
                    // leaves invoke with Unit and skips the error handling below.
                    if (config != null && config.autoCleanSwitch == -1) {
                        // Auto clean is switched off
                        return Unit
                    }

                    // The abs keeps the check working even if the stored time is ahead of the
                    // clock. Because lastAutoCleanTime starts at 0, the first call that passes the
                    // switch check cleans. After a clean at time T, a call at T plus 23 hours is
                    // skipped and a call at T plus 24 hours runs.
                    val interval =
                        abs(Clock.systemUTC().instant().toKotlinInstant().toEpochMilliseconds() - lastAutoCleanTime)
                    // Run the clean process at most once a day
                    if (interval >= 1.toDuration(DurationUnit.DAYS).inWholeMilliseconds) {
                        // The timestamp is updated before the work, so if the work below fails,
                        // the next attempt still waits a full day.
                        lastAutoCleanTime = Clock.systemUTC().instant().toKotlinInstant().toEpochMilliseconds()
                        val queries = getPlatform().database().adLimitShowInfoQueries

                        // Delete every entry older than three days
                        val threeDaysAgo = Clock.systemUTC().instant().toKotlinInstant().toEpochMilliseconds() -
                                3.toDuration(DurationUnit.DAYS).inWholeMilliseconds
                        val query = AdLimitShowBeforeQuery(
                            queries,
                            threeDaysAgo,
                            CursorRowMapper(RecordFactory(2), 1),
                        )
                        // Each expired row is deleted by its _id through the raw driver, and
                        // queryAll is then called with ActionFunction(9) after every single
                        // delete.
                        val expired = query.executeAsList() as List<AdLimitShowInfo>
                        if (expired.isNotEmpty()) {
                            for (info in expired) {
                                (queries.driver as SqlDriver).execute(
                                    -1877717776,
                                    "DELETE FROM AdLimitShowInfo WHERE _id = ?",
                                    1,
                                    { bindLong(0, info._id) },
                                )
                                queries.queryAll { ActionFunction(9).invoke(it) }
                            }
                        }
                    }
                }
                // In debug builds the failure is rethrown as an IllegalStateException. Otherwise
                // it is reported through AttributionNetworkAnalyzer, and invoke still returns
                // Unit.
                val error = result.exceptionOrNull()
                if (error != null) {
                    val message = "[startAutoCleanTask] Running auto clean task failure: $error"
                    if (getPlatform().isDebug) {
                        throw IllegalStateException(message)
                    }
                    AttributionNetworkAnalyzer("AdLimitShowManagerErrorAnalyzer", message, 2).send()
                }
                Unit
            }
            25 -> Cryptor()
            26 -> Cryptor()
            27 -> Cryptor()
            28 -> "started."
            else -> "[showConsentForm] trigger!"
        }
    }

    companion object {
        /** When kind 24 last ran the auto clean, in epoch milliseconds. */
        @Volatile
        var lastAutoCleanTime = 0L
    }
}
