/*
 * Decides whether to request a notification splash ad and keeps the one loaded ad for later use.
 * preload2 runs a chain of gates (config switch, impression limit, no usable cached ad, then for
 * the show scene only daily failure and fill limits and a one-minute request interval, then
 * connectivity), tracking each with a PreloadAnalyticsEvent and returning at the first that fails.
 * Counters and their dates live in the platform cache and roll over when the stored date differs
 * from today. requestGate lets one load run at a time, and the load listener stores the ad in
 * cacheHolder and releases the gate.
 */
package app.ads2

import android.os.SystemClock
import app.adloader.AdLoader2
import app.ads.AdTrackerBase
import app.event.LoadGate
import app.event.LockHolder

object SplashAdPreloader {

    /**
     * Holds at most one loaded ad; checkCachedAd empties it once the ad is older than
     * AdCacheStore's 3,000,000 ms limit.
     */
    val cacheHolder = LockHolder<CacheAd?>()
    /**
     * Taken with tryTransition(false, true) before a load and given back with tryTransition(true,
     * false) on creation failure, load success and load failure.
     */
    val requestGate = LoadGate()

    /**
     * 检查是否存在未过期的缓存广告, 已过期的缓存会被清除
     */
    fun checkCachedAd(): Extra {
        // Extra.data is true only when a usable ad exists, which preload2 treats as a reason to
        // stop; an expired ad is dropped here, so the next check reports none.
        val cacheAd = cacheHolder.get()
        if (cacheAd == null) {
            return Extra(false, "There is no available cache ad")
        } else {
            return if (AdCacheStore.isExpired(cacheAd)) {
                cacheHolder.set(null)
                Extra(false, "There is a cached ad but it has expired")
            } else {
                Extra(true, "There is a cached ad that is not expired: $cacheAd")
            }
        }
    }

    /**
     * 累加连续加载失败次数, 日期变更时先重置
     */
    fun recordLoadAttempt() {
        // Called after each failed creation or load. Example: stored date yesterday and count 4
        // sets the date to today, resets the count to 0 and then stores 1; with no stored date,
        // the old count is kept and today is stamped before adding one.
        val today = getTodayDate()
        val adConsecutiveLoadFailuresCountLastDate =getPlatform().cache.getString(
            key = AdStorageKey.NotificationSplashAdConsecutiveLoadFailuresCountLastDate
        )

        if (adConsecutiveLoadFailuresCountLastDate == null) {
            setLoadFailuresDate(today)
        } else if (adConsecutiveLoadFailuresCountLastDate != today) {
            setLoadFailuresDate(today)
            resetConsecutiveLoadFailures()
        }

        val adConsecutiveLoadFailuresCount =getPlatform().cache.getInt(
            key = AdStorageKey.NotificationSplashAdConsecutiveLoadFailuresCount
        )

        getPlatform().cache.setInt(
            key = AdStorageKey.NotificationSplashAdConsecutiveLoadFailuresCount,
            value= adConsecutiveLoadFailuresCount + 1)
    }

    /**
     * Both shared pools are warmed before any gate, so this happens even when the preload is
     * refused later.
     */
    fun preload2(sceneContext: SceneContext) {
        SharedCeilAdPool.INSTANCE.warmUp()
        SharedFloorAdPool.INSTANCE.warmUp()

            // This session id ties together the analytics steps of one preload2 call; the ad
            // request gets its own id later.
            val sessionId = SessionIdGenerator.newSessionId()
            val sceneName = sceneContext.sceneName
            PreloadAnalyticsEvent(
                sceneName = sceneName,
                sessionId = sessionId,
                type = 1
            ).track()
            val config = SoldavanConfigLoader.getConfig()
            // 广告位配置
            val notificationSplashAd = config?.notificationSplashAd
            // 功能开关前置校验
            val checkNotificationSplashAd0 = validateNotificationSplashConfig(notificationSplashAd)
            PreloadAnalyticsEvent(
                sceneName = sceneName,
                sessionId = sessionId,
                type = 7,
                extra = checkNotificationSplashAd0.extra,
                passed = checkNotificationSplashAd0.data
            ).track()
            // Any result other than true, including null, ends the preload; the cast below relies
            // on this check having passed.
            if (checkNotificationSplashAd0.data != true) return

            notificationSplashAd as NotificationSplashAd
            // 当预缓存的场景名 = trigger时执行
            if (notificationSplashAd.preloadAdWhenNotificationClickedSceneName == sceneName) {
                // In the scene set to preload on notification click, the failure count and the
                // fill count start over at zero before the limits are read.
                resetConsecutiveLoadFailures()
                getPlatform().cache.setInt(
                    key = AdStorageKey.NotificationSplashAdFillCount,
                    value = 0
                )
            }

            val frequencyAdConditionFrom0ToNTimes = isWithinImpressionLimit()
            PreloadAnalyticsEvent(
                sceneName = sceneName,
                sessionId = sessionId,
                type = 6,
                extra = null,
                passed = frequencyAdConditionFrom0ToNTimes
            ).track()
            if (!frequencyAdConditionFrom0ToNTimes) return


            // A cached ad that is still fresh makes a new request pointless; passed is logged
            // inverted because data true means blocked.
            val checkCachedAd0 = checkCachedAd()
            PreloadAnalyticsEvent(
                sceneName = sceneName,
                sessionId = sessionId,
                type = 2,
                extra = checkCachedAd0.extra,
                passed = checkCachedAd0.data != true
            ).track()
            if (checkCachedAd0.data == true) return

            // 仅在trigger的场景执行

            if (notificationSplashAd.showAdSceneName == sceneName) {
                // Only the show scene is subject to the failure, fill and interval limits; other
                // scenes go straight to the connectivity check.
                val dateOfLastConsecutiveLoadFailure =getPlatform().cache.getString(
                    key = AdStorageKey.NotificationSplashAdConsecutiveLoadFailuresCountLastDate
                )
                val adConsecutiveLoadFailuresCount =getPlatform().cache.getInt(
                    key = AdStorageKey.NotificationSplashAdConsecutiveLoadFailuresCount
                )

                val today = getTodayDate()
                // Rolls the count to today: with no stored date a non-zero count gets today's date
                // and is kept, with an older date it resets to 0, otherwise the stored count is
                // used.
                val adConsecutiveLoadFailuresCount2 = if (dateOfLastConsecutiveLoadFailure == null) {
                    if (adConsecutiveLoadFailuresCount != 0) {
                        setLoadFailuresDate(today)
                    }
                    adConsecutiveLoadFailuresCount
                } else if (dateOfLastConsecutiveLoadFailure != today) {
                    setLoadFailuresDate(today)
                    resetConsecutiveLoadFailures()
                    0
                } else {
                    adConsecutiveLoadFailuresCount
                }

                val maxAdConsecutiveLoadFailuresCountFromRemote0 =
                    getPlatform().storage.getConfigValue("notification_splash_ad_max_consecutive_load_failures_count")
                // A remote value that is missing or not an integer falls back to 6; example: 5
                // failures today passes 5 < 6, while after the sixth, requests stop until the date
                // changes.
                val maxAdConsecutiveLoadFailuresCountFromRemote =
                    maxAdConsecutiveLoadFailuresCountFromRemote0.toIntOrNull() ?: 6
                val requestCountCondition = adConsecutiveLoadFailuresCount2 < maxAdConsecutiveLoadFailuresCountFromRemote
                PreloadAnalyticsEvent(
                    sceneName = sceneName,
                    sessionId = sessionId,
                    type = 4,
                    extra = "adConsecutiveLoadFailuresCount=$adConsecutiveLoadFailuresCount2" +
                            ", maxAdConsecutiveLoadFailuresCountFromRemote=$maxAdConsecutiveLoadFailuresCountFromRemote",
                    passed = requestCountCondition
                ).track()
                if (!requestCountCondition) return

                val dateOfLastAdFill = getPlatform().cache.getString(
                    key = AdStorageKey.NotificationSplashAdFillCountLastDate
                )
                val adFillCount = getPlatform().cache.getInt(
                    key = AdStorageKey.NotificationSplashAdFillCount
                )
                // Same daily rollover as the failure count, applied to the fill count and its own
                // date key.
                val adFillCount0 = if (dateOfLastAdFill == null) {
                    if (adFillCount != 0) {
                        setFillCountDate(today)
                    }
                    adFillCount
                } else if (dateOfLastAdFill != today) {
                    setFillCountDate(today)
                    getPlatform().cache.setInt(
                        key = AdStorageKey.NotificationSplashAdFillCount,
                        value = 0
                    )
                    0
                } else {
                    adFillCount
                }
                val maxAdFilledUnusedCountFromRemote0 =
                    getPlatform().storage.getConfigValue("notification_splash_ad_max_ad_filled_unused_count")

                // Falls back to 30; the count grows by one on each loaded ad and resets on a new
                // day or in the notification-click preload scene.
                val maxAdFilledUnusedCountFromRemote =
                    maxAdFilledUnusedCountFromRemote0.toIntOrNull() ?: 30
                val fillCountCondition = adFillCount0 < maxAdFilledUnusedCountFromRemote
                PreloadAnalyticsEvent(
                    sceneName = sceneName,
                    sessionId = sessionId,
                    type = 5,
                    extra = "maxAdFilledUnusedCount=$maxAdFilledUnusedCountFromRemote" +
                            ", adFillCount=$adFillCount0",
                    passed = fillCountCondition
                ).track()
                if (!fillCountCondition) return

                // 请求间隔条件
                val requestIntervalCondition = run {
                    var cond: Extra
                    val adLastRequestTimeInMillis = getPlatform().cache.getLong(
                        AdStorageKey.NotificationSplashAdLastRequestTimeInMillis
                    )
                    // A stored -1 is taken as no earlier request, so the interval does not block;
                    // here data false means not blocked.
                    if (adLastRequestTimeInMillis == -1L) {
                        cond = Extra(false, "First trigger, request interval condition passed")
                    } else {
                        // elapsedRealtime counts milliseconds since boot, so a time stored before
                        // a reboot can exceed the current reading and lands in the branch that
                        // blocks.
                        val currentTimeInMillis = SystemClock.elapsedRealtime()
                        if (currentTimeInMillis >= adLastRequestTimeInMillis) {
                            val timeInterval = currentTimeInMillis - adLastRequestTimeInMillis
                            check(timeInterval >= 0)
                            // Example: last request at 100,000 ms and now 130,000 ms gives 30,000
                            // ms, within 60,000, so data is true and preload2 returns.
                            val intervalThresholdInMillis = 1000 * 60L
                            cond = if (timeInterval <= intervalThresholdInMillis) {
                                Extra(
                                    true,
                                    "The time interval between two requests(${timeInterval}ms) is less than or equal to " +
                                            "${intervalThresholdInMillis}ms, the request interval limit is not passed"
                                )
                            } else {
                                Extra(
                                    false,
                                    "The time interval between two requests(${timeInterval}ms) is greater than " +
                                            "${intervalThresholdInMillis}ms, the request interval limit is passed"
                                )
                            }
                        } else {
                            // 当前时间早于上次请求时间, 视为异常
                            cond = Extra(
                                true,
                                "The user modified the system time or changed the system configuration " +
                                        "(lastRequestTimeInMillis=$adLastRequestTimeInMillis, currentTimeInMillis=${currentTimeInMillis}), " +
                                        "which is an abnormal behavior. The request interval limit is not passed."
                            )
                        }
                    }
                    cond
                }
                PreloadAnalyticsEvent(
                    sceneName = sceneName,
                    sessionId = sessionId,
                    type = 3,
                    extra = requestIntervalCondition.extra,
                    passed = requestIntervalCondition.data != true
                ).track()
                // data true from any branch above ends the preload; only a gap over one minute, or
                // no stored time, lets it continue.
                if (requestIntervalCondition.data == true) return

            }

            // 联网
            val connected = NetworkMonitor.isConnected()
            PreloadAnalyticsEvent(
                sceneName = sceneName,
                sessionId = sessionId,
                type = 9,
                extra = null,
                passed = connected
            ).track()
            if (!connected) return
            PreloadAnalyticsEvent(
                sceneName = sceneName,
                sessionId = sessionId,
                type = 8,
                extra = "$notificationSplashAd",
                passed = null
            ).track()
            // Reached only after the config check passed; the config version becomes the scene
            // field of the request.
            val version = config!!.configVersion()
            // Proceeds only when the gate is not busy and the idle-to-busy transition succeeds;
            // otherwise this call does nothing further.
            if (!requestGate.isBusy() && requestGate.tryTransition(false, true)) {

                val loadTimestamp = SystemClock.elapsedRealtime()
                val sessionId2 = SessionIdGenerator.newSessionId()


                val pbalap = SessionAdParameter(
                    adUnitId = notificationSplashAd.adUnitId,
                    timeMillis = loadTimestamp,
                    network = notificationSplashAd.adUnitNetwork,
                    sessionId = sessionId2,
                    sceneName = notificationSplashAd.showAdSceneName,
                    scene = version,
                )
                val cr4 = createRewardedInterstitialAd(pbalap.priority, pbalap)

                val presentation = when (cr4) {
                    // 创建失败: 记录失败次数并释放请求门
                    is Failure -> {
                        // The gate is released before returning because no listener exists yet to
                        // release it; without this, every later preload would stop at the gate.
                        recordLoadAttempt()
                        requestGate.tryTransition(true, false)
                        return
                    }

                    is Success -> {
                        cr4.value as AdLoader2
                    }
                }
                val listener = object : AdLoadListener2 {
                    override fun onAdLoaded(ad: AdTrackerBase) {
                        // Replaces any earlier cached ad; the timestamp uses elapsedRealtime, the
                        // clock that AdCacheStore.isExpired compares against.
                        cacheHolder.set(CacheAd(ad, pbalap.adUnitId, SystemClock.elapsedRealtime(), 1))
                        resetConsecutiveLoadFailures()
                        // A successful load also clears the consecutive-failure count and adds one
                        // to the fill count checked against the remote limit.
                        val fillCount = getPlatform().cache.getInt(key = AdStorageKey.NotificationSplashAdFillCount)
                        getPlatform().cache.setInt(key = AdStorageKey.NotificationSplashAdFillCount, value = fillCount + 1)
                        requestGate.tryTransition(true, false)
                    }

                    override fun onAdFailedToLoad(code: Int, message: String) {
                        // Counts the failure toward today's limit, then frees the gate for the
                        // next preload.
                        recordLoadAttempt()
                        requestGate.tryTransition(true, false)
                    }
                }

                // The request time is stored before the load starts and only for the show scene,
                // the same scene whose interval check reads it.
                if (notificationSplashAd.showAdSceneName == sceneContext.sceneName) {
                    val currentTimeInMillis = SystemClock.elapsedRealtime()
                    getPlatform().cache.setLong(
                        AdStorageKey.NotificationSplashAdLastRequestTimeInMillis,
                        currentTimeInMillis
                    )
                }

                presentation.load(sceneContext, listener)

            }

    }

    /**
     * Clears only the count; the matching date key is left as it is.
     */
    fun resetConsecutiveLoadFailures() {
        getPlatform().cache.setInt(
            key = AdStorageKey.NotificationSplashAdConsecutiveLoadFailuresCount,
            value = 0
        )
    }

    fun setLoadFailuresDate(date: String) {
        getPlatform().cache.setString(
            key = AdStorageKey.NotificationSplashAdConsecutiveLoadFailuresCountLastDate,
            value = date
        )
    }


    /**
     * Stamps the day the fill count belongs to; preload2 compares it with today to decide on a
     * reset.
     */
    fun setFillCountDate(date: String) {
        getPlatform().cache.setString(
            key = AdStorageKey.NotificationSplashAdFillCountLastDate,
            value = date
        )
    }

}
