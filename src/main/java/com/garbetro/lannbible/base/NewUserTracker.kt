/*
 * Records new-user analytics milestones that depend on how long ago the app first ran, and keeps
 * the counters and one-time flags behind them in a DataStore from StateStore. Process lifecycle
 * events drive a foreground usage timer: onStart launches startTracking, which on day 0 adds
 * elapsed milliseconds to a stored total every second and logs events as usage thresholds are
 * passed, and onStop cancels that loop. The report* methods sort the current time into a day
 * window with the isDayN checks, then bump a counter, test a one-time flag or test a
 * per-calendar-day timestamp in PreferenceStore before logging through AnalyticsTracker. Store
 * failures are caught and ignored, so a failed read or write skips the event rather than
 * propagating.
 */
package com.garbetro.lannbible.base

import android.text.format.DateUtils
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.base.AnalyticsTracker
import app.network.PreferenceStore
import app.network.StateStore
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A Kotlin object is initialized on first access, so the init block below, and with it lifecycle
 * observation, runs only once some member of NewUserTracker is first touched.
 */
object NewUserTracker : DefaultLifecycleObserver {

    // Use PreferencesDataStore to persist per-device counters and flags
    val day0FloatClickCountKey = intPreferencesKey("key_day0_float_click_count")
    /**
     * Counter read and incremented through countForKey by reportQuizAnswer while in the day 0
     * window; the day 1 key below is a separate counter, so day 0 answers never count toward day 1
     * milestones.
     */
    private val day0QuizCountKey = intPreferencesKey("key_day0_quiz_count")
    private val day1QuizCountKey = intPreferencesKey("key_day1_quiz_count")
    /**
     * Unlike the neighbouring private keys, these counter keys are public, so code outside this
     * object can read or reset the same stored values.
     */
    val day0PushClickCountKey = intPreferencesKey("key_day0_push_click_count")
    val day0RewardWatchCountKey = intPreferencesKey("key_day0_reward_watch_count")
    val day0QuizStageKey = intPreferencesKey("key_day0_quiz_stage")
    /**
     * Holds the running total of foreground time in milliseconds, added to by storeUsageTime and
     * read by reportUsageThresholds.
     */
    private val day0UserUsageTimeKey = longPreferencesKey("key_day0_user_usage_time")
    private val day1PrayClickKey = booleanPreferencesKey("key_day1_pray_click")
    private val day1DevotionClickKey = booleanPreferencesKey("key_day1_devotion_click")
    
    // Flags for ad watching (one-time events)
    private val day0WatchAdOneKey = booleanPreferencesKey("key_day0_watch_ad_one")
    /**
     * The reward flags are public while the matching watch-ad flags stay private; each flag is set
     * to true once its day's first event is logged and is never cleared here.
     */
    val day0WatchRewardOneKey = booleanPreferencesKey("key_day0_watch_reward_one")
    private val day1WatchAdOneKey = booleanPreferencesKey("key_day1_watch_ad_one")
    val day1WatchRewardOneKey = booleanPreferencesKey("key_day1_watch_reward_one")
    private val day2WatchAdOneKey = booleanPreferencesKey("key_day2_watch_ad_one")
    val day2WatchRewardOneKey = booleanPreferencesKey("key_day2_watch_reward_one")
    private val day3WatchAdOneKey = booleanPreferencesKey("key_day3_watch_ad_one")
    val day3WatchRewardOneKey = booleanPreferencesKey("key_day3_watch_reward_one")
    private val day5WatchAdOneKey = booleanPreferencesKey("key_day5_watch_ad_one")
    val day5WatchRewardOneKey = booleanPreferencesKey("key_day5_watch_reward_one")

    /**
     * Thresholds are in seconds and are compared against the stored millisecond total after
     * integer division by 1000.
     */
    private val usageThresholdsSeconds = listOf(240L, 300L, 480L)
    /**
     * Builds one flag key per threshold, for example 240 maps to a key named "reported_240s"; a
     * stored value of 1L means that threshold's event was already logged.
     */
    private val reportedThresholdKeys: Map<Long, Preferences.Key<Long>> =
        usageThresholdsSeconds.associateWith { sec -> longPreferencesKey("reported_${sec}s") }

    // Tracking state
    private var lastStartedAt: Long = 0L
    /**
     * Read by the tracking loop on an IO thread and written by stopTracking from onStop, so
     * volatile makes the cleared flag visible to the loop.
     */
    @Volatile
    private var running: Boolean = false

    // Use kotlinx.coroutines.Job as the container type for the tracking job
    private var trackingJob: Job? = null

    /**
     * Runs once, when the object is first initialized.
     */
    init {
        // Register to lifecycle to track foreground/background
        try {
            // A lifecycle observer added after the process is already started is brought up to the
            // current state, so onStart can fire right away here; any failure to register is
            // swallowed and tracking then never starts by itself.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } catch (_: Throwable) {
            // ignore
        }
    }

    /**
     * Reads one snapshot of the store, converts usage to whole seconds and logs every threshold
     * that is reached but not yet flagged; if usage jumped past several thresholds since the last
     * call, several events fire in one pass.
     */
    suspend fun reportUsageThresholds() {
        try {
            val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
            val usageMs = prefs[day0UserUsageTimeKey] ?: 0L
            // Integer division truncates: 299999 ms gives 299 s, so the 300 s threshold is not yet
            // reached.
            val usageSec = usageMs / 1000L

            // Iterate thresholds and emit one-time events for newly reached thresholds
            for (sec in usageThresholdsSeconds) {
                // The map is built from the same list, so every threshold has a key and the
                // continue is not taken.
                val key = reportedThresholdKeys[sec] ?: continue
                val already = prefs[key] ?: 0L
                if (already != 1L && usageSec >= sec) {
                    // Only these three values have event names; a threshold added to the list
                    // without a branch here would be flagged as reported without logging anything.
                    when (sec) {
                        240L -> AnalyticsTracker.logEvent(null, "new_user_d0_app_use_240s")
                        300L -> AnalyticsTracker.logEvent(null, "new_user_d0_app_use_300s")
                        480L -> AnalyticsTracker.logEvent(null, "new_user_d0_app_use_480s")
                    }
                    // The flag is written after logging, as a separate edit from the earlier read
                    // of the snapshot.
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[key] = 1L }
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Adds millis to the stored total inside a single edit, so the read and the write happen in
     * one DataStore transaction; a missing total starts from 0.
     */
    suspend fun storeUsageTime(millis: Long) {
        try {
            StateStore.getStore(BibleApplication.getAppContext()).edit { prefs ->
                prefs[day0UserUsageTimeKey] = (prefs[day0UserUsageTimeKey] ?: 0L) + millis
            }
        } catch (_: Throwable) {
        }
    }

    // --- Lifecycle observers ---------------------------------------------------------------
    override fun onStart(owner: LifecycleOwner) {
        // startTracking suspends, so it is launched in a fresh IO scope; the scope is not tied to
        // the lifecycle, and the launched work ends when startTracking returns.
        CoroutineScope(Dispatchers.IO).launch { startTracking() }
    }

    /**
     * Runs synchronously on the lifecycle callback; the running flag is cleared before the loop's
     * next tick.
     */
    override fun onStop(owner: LifecycleOwner) {
        // Stop tracking when the app goes to background
        stopTracking()
    }

    // --- Tracking control -------------------------------------------------------------------
    suspend fun startTracking() {
        // If we're already running but the underlying job is no longer active, clear state so we can restart.
        if (running) {
            // If running is still true but the job has ended or was never stored, stopTracking
            // clears the state so a new loop can be launched below.
            val job = trackingJob
            if (job == null || !job.isActive) {
                stopTracking()
            }
        }

        // Once all three thresholds are flagged, no loop is started again.
        if (allThresholdsReported()) return
        // Tracking only begins inside the first 24 hours; see isDay0.
        if (!isDay0()) return

        // Guards against launching a second loop while one is running.
        if (!running) {
            running = true
            // Accumulate foreground usage time and report thresholds as they are reached
            trackingJob = CoroutineScope(Dispatchers.IO).launch {
                // Set inside the job so the first delta is measured from when the loop actually
                // starts.
                lastStartedAt = System.currentTimeMillis()
                while (running) {
                    // Each tick adds the measured wall-clock gap rather than a fixed 1000 ms, so
                    // delay overshoot is counted too; after about 240 ticks the total reaches
                    // 240000 ms and the 240 s event fires.
                    delay(1_000L)
                    val now = System.currentTimeMillis()
                    // Once launched, the loop keeps adding time until it is cancelled, without
                    // rechecking isDay0 or whether every threshold is already reported.
                    storeUsageTime(now - lastStartedAt)
                    lastStartedAt = now
                    // Called every tick, so a reached threshold is logged within about one second.
                    reportUsageThresholds()
                }
            }
        }
    }

    // Helper: check whether every configured threshold has already been reported.
    suspend fun allThresholdsReported(): Boolean {
        // Returns true only when every threshold key holds 1L; a missing key counts as unreported.
        try {
            val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
            // The return false inside forEach is a non-local return from the inline lambda, so it
            // exits allThresholdsReported at the first unreported threshold.
            usageThresholdsSeconds.forEach { sec ->
                val key = reportedThresholdKeys[sec] ?: return@forEach
                val v = prefs[key] ?: 0L
                if (v != 1L) return false
            }
            return true
        } catch (_: Exception) {
            // Only Exception is caught here, and a failed read returns false, so startTracking
            // goes on to the day 0 check rather than skipping tracking.
            return false
        }
    }

    // Increments the stored counter and returns its new value
    suspend fun countFloatClicks(): Int {
        // Increments the float-click counter atomically inside edit and returns the new value; on
        // any failure it returns 0, which matches no milestone branch in reportFloatClick.
        var result = 0
        try {
            var count = 0
            // count is captured by the transform lambda and assigned inside it, so the value
            // returned is the one actually written.
            StateStore.getStore(BibleApplication.getAppContext()).edit { prefs ->
                count = (prefs[day0FloatClickCountKey] ?: 0) + 1
                prefs[day0FloatClickCountKey] = count
            }
            result = count
        } catch (_: Throwable) { /* ignore */ }
        return result
    }

    // Increments the stored counter and returns its new value
    suspend fun countNotifyClicks(): Int {
        // Same increment-and-return pattern as countFloatClicks, applied to the push-click
        // counter; 0 comes back on failure.
        var result = 0
        try {
            var count = 0
            StateStore.getStore(BibleApplication.getAppContext()).edit { prefs ->
                count = (prefs[day0PushClickCountKey] ?: 0) + 1
                prefs[day0PushClickCountKey] = count
            }
            result = count
        } catch (_: Throwable) { /* ignore */ }
        return result
    }

    // Generic counter helper for simple preference-backed counts
    private suspend fun countForKey(key: Preferences.Key<Int>): Int {
        // Same pattern for any Int key; reportQuizAnswer passes the day 0 or day 1 quiz counter.
        var result = 0
        try {
            var count = 0
            StateStore.getStore(BibleApplication.getAppContext()).edit { prefs ->
                count = (prefs[key] ?: 0) + 1
                prefs[key] = count
            }
            result = count
        } catch (_: Throwable) { /* ignore */ }
        return result
    }

    /**
     * Increments the quiz stage counter; reportQuizStage logs only on the values 1 and 2.
     */
    suspend fun countQuizStage(): Int {
        var result = 0
        try {
            var count = 0
            StateStore.getStore(BibleApplication.getAppContext()).edit { prefs ->
                count = (prefs[day0QuizStageKey] ?: 0) + 1
                prefs[day0QuizStageKey] = count
            }
            result = count
        } catch (_: Throwable) { /* ignore */ }
        return result
    }
    
    /**
     * Increments the day 0 reward-watch counter, which is separate from the one-time reward flags.
     */
    suspend fun countRewardWatches(): Int {
        var result = 0
        try {
            var count = 0
            StateStore.getStore(BibleApplication.getAppContext()).edit { prefs ->
                count = (prefs[day0RewardWatchCountKey] ?: 0) + 1
                prefs[day0RewardWatchCountKey] = count
            }
            result = count
        } catch (_: Throwable) { /* ignore */ }
        return result
    }

    /**
     * True when less than 24 hours have passed since the stored first-run timestamp. For example,
     * a first run at time T gives true at T+23h and false at exactly T+24h, when isDay1 becomes
     * true.
     */
    suspend fun isDay0(): Boolean {
        // Consider the user to be in "day 0" for the first 24 hours after the first run.
        val firstRunTs = PreferenceStore.readLong("appFirstRunTimestamp", 0L)
        val nowMs = System.currentTimeMillis()
        // A timestamp later than now gives a negative diff, which falls outside every day window.
        val diff = nowMs - firstRunTs
        val oneDayMs = 86_400_000L // 24 * 60 * 60 * 1000
        // The range includes 0 and excludes oneDayMs.
        return diff in 0L until oneDayMs
    }

    /**
     * Covers hours 24 up to but not including 48 after the first run.
     */
    suspend fun isDay1(): Boolean {
        // Day 1 is 24-48 hours after the first run
        val firstRunTs = PreferenceStore.readLong("appFirstRunTimestamp", 0L)
        val nowMs = System.currentTimeMillis()
        val diff = nowMs - firstRunTs
        val oneDayMs = 86_400_000L // 24 * 60 * 60 * 1000
        val twoDaysMs = 172_800_000L // 48 * 60 * 60 * 1000
        return diff in oneDayMs until twoDaysMs
    }
    
    /**
     * Covers hours 48 up to but not including 72.
     */
    suspend fun isDay2(): Boolean {
        // Day 2 is 48-72 hours after the first run
        val firstRunTs = PreferenceStore.readLong("appFirstRunTimestamp", 0L)
        val nowMs = System.currentTimeMillis()
        val diff = nowMs - firstRunTs
        val twoDaysMs = 172_800_000L // 48 * 60 * 60 * 1000
        val threeDaysMs = 259_200_000L // 72 * 60 * 60 * 1000
        return diff in twoDaysMs until threeDaysMs
    }
    
    /**
     * Covers hours 72 up to but not including 96.
     */
    suspend fun isDay3(): Boolean {
        // Day 3 is 72-96 hours after the first run
        val firstRunTs = PreferenceStore.readLong("appFirstRunTimestamp", 0L)
        val nowMs = System.currentTimeMillis()
        val diff = nowMs - firstRunTs
        val threeDaysMs = 259_200_000L // 72 * 60 * 60 * 1000
        val fourDaysMs = 345_600_000L // 96 * 60 * 60 * 1000
        return diff in threeDaysMs until fourDaysMs
    }
    
    /**
     * Covers hours 120 up to but not including 144; no isDayN check matches hours 96 to 120, so
     * the per-day branches in the report methods log nothing then.
     */
    suspend fun isDay5(): Boolean {
        // Day 5 is 120-144 hours after the first run
        val firstRunTs = PreferenceStore.readLong("appFirstRunTimestamp", 0L)
        val nowMs = System.currentTimeMillis()
        val diff = nowMs - firstRunTs
        val fiveDaysMs = 432_000_000L // 120 * 60 * 60 * 1000
        val sixDaysMs = 518_400_000L // 144 * 60 * 60 * 1000
        return diff in fiveDaysMs until sixDaysMs
    }

    /**
     * Not suspending, so it can be called straight from onStop; cancellation takes effect at the
     * loop's next delay, and the cleared running flag also ends the loop.
     */
    private fun stopTracking() {
        // Does nothing if no loop is marked as running.
        if (!running) return
        try {
            trackingJob?.cancel()
            trackingJob = null
            running = false
        } catch (_: Throwable) {
            // ignore
        }
    }

    // Report notification clicks: Day 0 click milestones, then the per-day events
    suspend fun reportNotifyClick(isRemote: Boolean) {
        // Reports a notification click in three stages: day 0 click-count milestones, then a
        // per-source event for the current day window, then one base event per calendar day across
        // both sources.
        val sp = PreferenceStore
        // The click counter only advances on day 0; events fire at the 1st and 3rd click, and
        // other counts log nothing here.
        if (isDay0()) {
            val tmp = countNotifyClicks()
            when (tmp) {
                1 -> AnalyticsTracker.logEvent(null, "new_user_d0_notify_click")
                3 -> AnalyticsTracker.logEvent(null, "new_user_d0_notify_click_three")
            }
        }

        //every day only report once
        if (isRemote) {
            // Remote and local clicks keep separate timestamps, so one of each can pass per
            // calendar day; a repeat on the same day returns before the per-day and base events.
            val remoteLastDate = sp.readLong("new_user_notification_remote_click_time", 0L)
            if (DateUtils.isToday(remoteLastDate)) {
                return
            }
            // The timestamp is written before any per-day event is logged, so later clicks that
            // day return early even if logging fails.
            sp.writeLong("new_user_notification_remote_click_time", System.currentTimeMillis())
        } else {
            val localLastDate = sp.readLong("new_user_notification_click_time", 0L)
            if (DateUtils.isToday(localLastDate)) {
                return
            }
            sp.writeLong("new_user_notification_click_time", System.currentTimeMillis())
        }

        // Stays empty when the current time matches no day window, so no base event is logged.
        var baseEvent: String = ""
        if (isDay0()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d0_notify_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d0_notify_click_local")
            }
            // The day 0 base event name carries an "_any" suffix, unlike the base names for the
            // later days.
            baseEvent = "new_user_d0_notify_click_any"
        } else if (isDay1()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d1_notify_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d1_notify_click_local")
            }
            baseEvent = "new_user_d1_notify_click"
        } else if (isDay2()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d2_notify_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d2_notify_click_local")
            }
            baseEvent = "new_user_d2_notify_click"
        } else if (isDay3()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d3_notify_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d3_notify_click_local")
            }
            baseEvent = "new_user_d3_notify_click"
        } else if (isDay5()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d5_notify_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d5_notify_click_local")
            }
            baseEvent = "new_user_d5_notify_click"
        }

        //base event only report once
        val baseLastDate = sp.readLong("new_user_notification_base_click_time", 0L)
        if (DateUtils.isToday(baseLastDate)) {
            return
        }
        // Written even when baseEvent is empty, which blocks the base event for the rest of that
        // calendar day.
        sp.writeLong("new_user_notification_base_click_time", System.currentTimeMillis())
        if (baseEvent.isNotEmpty()) {
            AnalyticsTracker.logEvent(null, baseEvent)
        }
    }


    // Report when Day 0 float window click reaches milestones
    suspend fun reportFloatClick(isRemote: Boolean) {
        // Same three-stage flow as reportNotifyClick, using the float counter and float
        // timestamps, with overlay event names for the per-day events.
        val sp = PreferenceStore
        if (isDay0()) {
            // Milestones at the 1st and 3rd float click on day 0.
            val tmp = countFloatClicks()
            when (tmp) {
                1 -> AnalyticsTracker.logEvent(null, "new_user_d0_float_click")
                3 -> AnalyticsTracker.logEvent(null, "new_user_d0_float_click_three")
            }
        }

        //every day only report once
        if (isRemote) {
            // Remote and local float clicks keep separate per-day timestamps.
            val remoteLastDate = sp.readLong("new_user_float_remote_click_time", 0L)
            if (DateUtils.isToday(remoteLastDate)) {
                return
            }
            sp.writeLong("new_user_float_remote_click_time", System.currentTimeMillis())
        } else {
            val localLastDate = sp.readLong("new_user_float_click_time", 0L)
            if (DateUtils.isToday(localLastDate)) {
                return
            }
            sp.writeLong("new_user_float_click_time", System.currentTimeMillis())
        }

        // Empty when no day window matches; see the check before logging below.
        var baseEvent: String = ""
        if (isDay0()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d0_overlay_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d0_overlay_click_local")
            }
            baseEvent = "new_user_d0_overlay_click"
        } else if (isDay1()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d1_overlay_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d1_overlay_click_local")
            }
            baseEvent = "new_user_d1_overlay_click"
        } else if (isDay2()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d2_overlay_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d2_overlay_click_local")
            }
            baseEvent = "new_user_d2_overlay_click"
        } else if (isDay3()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d3_overlay_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d3_overlay_click_local")
            }
            baseEvent = "new_user_d3_overlay_click"
        } else if (isDay5()) {
            if (isRemote) {
                AnalyticsTracker.logEvent(null, "new_user_d5_overlay_click_remote")
            } else {
                AnalyticsTracker.logEvent(null, "new_user_d5_overlay_click_local")
            }
            baseEvent = "new_user_d5_overlay_click"
        }

        //base event only report once
        val baseLastDate = sp.readLong("new_user_float_base_click_time", 0L)
        if (DateUtils.isToday(baseLastDate)) {
            return
        }
        sp.writeLong("new_user_float_base_click_time", System.currentTimeMillis())
        if (baseEvent.isNotEmpty()) {
            AnalyticsTracker.logEvent(null, baseEvent)
        }
    }

    /**
     * Logs the devotion event at most once while the stored flag persists, and only in the day 1
     * window; the flag is read from a snapshot and then set in a separate edit.
     */
    suspend fun reportDevotionAmen() {
        if (!isDay1()) return
        try {
            val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
            val already = prefs[day1DevotionClickKey] ?: false
            if (!already) {
                AnalyticsTracker.logEvent(null, "new_user_d1_devotion_amen_click")
                StateStore.getStore(BibleApplication.getAppContext()).edit { it[day1DevotionClickKey] = true }
            }
        } catch (_: Throwable) {
        }
    }


    /**
     * Same once-only pattern as reportDevotionAmen, using the pray flag and event.
     */
    suspend fun reportPrayAmen() {
        if (!isDay1()) return
        try {
            val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
            val already = prefs[day1PrayClickKey] ?: false
            if (!already) {
                AnalyticsTracker.logEvent(null, "new_user_d1_pray_amen_click")
                StateStore.getStore(BibleApplication.getAppContext()).edit { it[day1PrayClickKey] = true }
            }
        } catch (_: Throwable) {
        }
    }


    // Report quiz answer milestones
    suspend fun reportQuizAnswer() {
        // Day 0 and day 1 keep separate counters; day 0 logs at 3, 5 and 10 answers, day 1 also
        // logs the first answer. Outside these two windows nothing is counted.
        if (isDay0()) {
            when (countForKey(day0QuizCountKey)) {
                3 -> AnalyticsTracker.logEvent(null, "new_user_d0_quiz_answer_three")
                5 -> AnalyticsTracker.logEvent(null, "new_user_d0_quiz_answer_five")
                10 -> AnalyticsTracker.logEvent(null, "new_user_d0_quiz_answer_ten")
            }
        } else if (isDay1()) {
            when (countForKey(day1QuizCountKey)) {
                1 -> AnalyticsTracker.logEvent(null, "new_user_d1_quiz_answer_one")
                3 -> AnalyticsTracker.logEvent(null, "new_user_d1_quiz_answer_three")
                5 -> AnalyticsTracker.logEvent(null, "new_user_d1_quiz_answer_five")
                10 -> AnalyticsTracker.logEvent(null, "new_user_d1_quiz_answer_ten")
            }
        }
    }

    // Report quiz stage milestones on Day 0
    suspend fun reportQuizStage() {
        // Counts stages only on day 0, logging the first two.
        if (!isDay0()) return
        when (countQuizStage()) {
            1 -> AnalyticsTracker.logEvent(null, "new_user_d0_quiz_stage_one")
            2 -> AnalyticsTracker.logEvent(null, "new_user_d0_quiz_stage_two")
        }
    }

    // Report main page show and first-show per day
    suspend fun reportMainPageShow() {
        // Logs a general show event on every call, then a day-window event at most once per
        // calendar day.
        val sp = PreferenceStore
        AnalyticsTracker.logEvent(null, "main_show")

        // DateUtils.isToday compares calendar days in the device's local time zone, so shows at
        // 23:59 and at 00:01 the next day both pass.
        val lastDate = sp.readLong("new_user_main_page_show_time", 0L)
        if (DateUtils.isToday(lastDate)) {
            return
        }

        // The timestamp is written even when no day window matches, which suppresses the per-day
        // event for the rest of that calendar day.
        sp.writeLong("new_user_main_page_show_time", System.currentTimeMillis())
        if (isDay0()) {
            AnalyticsTracker.logEvent(null, "new_user_d0_main_page_show")
        } else if (isDay1()) {
            AnalyticsTracker.logEvent(null, "new_user_d1_main_page_show")
        } else if (isDay2()) {
            AnalyticsTracker.logEvent(null, "new_user_d2_main_page_show")
        } else if (isDay3()) {
            AnalyticsTracker.logEvent(null, "new_user_d3_main_page_show")
        } else if (isDay5()) {
            AnalyticsTracker.logEvent(null, "new_user_d5_main_page_show")
        }
    }

    /**
     * No flag or counter, so each call during day 0 logs the event again.
     */
    suspend fun reportOverlayPermission() {
        if (!isDay0()) return
        AnalyticsTracker.logEvent(null, "new_user_d0_overlay_perm_get")
    }

    /**
     * Same as reportOverlayPermission, for the notification permission event.
     */
    suspend fun reportNotifyPermission() {
        if (!isDay0()) return
        AnalyticsTracker.logEvent(null, "new_user_d0_notify_perm_get")
    }

    // Report the first ad watched on each tracked day (each day reports once)
    suspend fun reportWatchAd() {
        // Each day window has its own one-time flag, so the first ad watched in each window logs
        // once; days are checked in order and at most one branch runs.
        if (isDay0()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day0WatchAdOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d0_watch_ad_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day0WatchAdOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay1()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day1WatchAdOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d1_watch_ad_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day1WatchAdOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay2()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day2WatchAdOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d2_watch_ad_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day2WatchAdOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay3()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day3WatchAdOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d3_watch_ad_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day3WatchAdOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay5()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day5WatchAdOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d5_watch_ad_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day5WatchAdOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        }
    }

    // Report the first reward obtained on each tracked day (each day reports once)
    suspend fun reportWatchReward() {
        // Mirrors reportWatchAd with the reward flags; these keys are public, so outside code can
        // read or clear them.
        if (isDay0()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day0WatchRewardOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d0_watch_reward_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day0WatchRewardOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay1()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day1WatchRewardOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d1_watch_reward_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day1WatchRewardOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay2()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day2WatchRewardOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d2_watch_reward_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day2WatchRewardOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay3()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day3WatchRewardOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d3_watch_reward_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day3WatchRewardOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        } else if (isDay5()) {
            try {
                val prefs = StateStore.getStore(BibleApplication.getAppContext()).data.first()
                val already = prefs[day5WatchRewardOneKey] ?: false
                if (!already) {
                    AnalyticsTracker.logEvent(null, "new_user_d5_watch_reward_one")
                    StateStore.getStore(BibleApplication.getAppContext()).edit { it[day5WatchRewardOneKey] = true }
                }
            } catch (_: Throwable) {
            }
        }
    }
    
    // Report Day 0 reward watch count milestones
    suspend fun reportDay0RewardWatch() {
        // Reward counting happens only in the day 0 window.
        if (!isDay0()) return // only apply to new users on their first day

        // The counter increments on every call, and events fire only when it equals 3, 5 or 10.
        when (countRewardWatches()) {
            3 -> AnalyticsTracker.logEvent(null, "new_user_d0_watch_reward_three")
            5 -> AnalyticsTracker.logEvent(null, "new_user_d0_watch_reward_five")
            10 -> AnalyticsTracker.logEvent(null, "new_user_d0_watch_reward_ten")
        }
    }
}
