/*
 * Sends named analytics events to Firebase Analytics and to Adjust. Every public entry point ends
 * in trackAnalyticsEvent, either with the caller's Bundle or with one built from optional string
 * fields. That method logs to Firebase first. It may then send an Adjust event under a fixed token
 * picked by name, when the remote-config flag allows it. Last it sends an Adjust event whose token
 * comes from ConfigCache.adjustTokens or, failing that, from a built-in table keyed by event name.
 */
package app.base

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.config.ConfigCache
import app.tracker.AdjustTracker

object AnalyticsTracker {
    /**
     * Only non-null arguments become bundle entries, so logEvent("quiz_show", from = "home") sends
     * a bundle holding just from=home. With every optional left null the bundle is empty but is
     * still passed on.
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(
        eventName: String, from: String? = null, style: String? = null, type: String? = null, answerId: String? = null
    ) {
        val bundle = Bundle().apply {
            from?.let { putString("from", it) }
            style?.let { putString("style", it) }
            type?.let { putString("type", it) }
            answerId?.let { putString("answerId", it) }
        }
        trackAnalyticsEvent(bundle, eventName)
    }

    // The other forms callers use; all reach trackAnalyticsEvent.
    @JvmStatic
    fun logEvent(mask: Int, eventName: String, from: String?, style: String?, type: String?) =
        logEvent(eventName, from, style, type)

    /**
     * Forwards to the logEvent overload above, with the same keys and the same null handling.
     */
    @JvmStatic
    @JvmOverloads
    fun logEnvent(eventName: String, from: String? = null, style: String? = null, type: String? = null) =
        logEvent(eventName, from, style, type)

    /**
     * Shorthand that fills only the from entry.
     */
    @JvmStatic
    @JvmOverloads
    fun track(eventName: String, from: String? = null) = logEvent(eventName, from)

    /**
     * This and the next three bundle overloads pass the bundle through unchanged, null included.
     */
    @JvmStatic
    fun logEvent(bundle: Bundle?, name: String) = trackAnalyticsEvent(bundle, name)

    @JvmStatic
    fun track(bundle: Bundle?, name: String) = trackAnalyticsEvent(bundle, name)

    @JvmStatic
    fun report(bundle: Bundle?, name: String) = trackAnalyticsEvent(bundle, name)

    @JvmStatic
    fun trackEvent(bundle: Bundle?, name: String) = trackAnalyticsEvent(bundle, name)

    /**
     * Extension form for Kotlin callers, as bundle.trackAnalyticsEvent(name). Java sees it as
     * trackBundleEvent(bundle, name).
     */
    @JvmStatic
    @JvmName("trackBundleEvent")
    fun Bundle?.trackAnalyticsEvent(name: String) = trackAnalyticsEvent(this, name)

    /**
     * Sends to Firebase, then the optional fixed-token Adjust event, then the standard Adjust
     * event. A name found neither in the token cache nor in the when table reaches only Firebase
     * and, if enabled, the fixed-token event.
     */
    @JvmStatic
    fun trackAnalyticsEvent(bundle: Bundle?, name: String) {
        // Evaluating the AdjustTracker object runs its initializer, if it has not run yet, before
        // any Adjust event below is sent.
        AdjustTracker
        // 1. Log to Firebase
        Firebase.analytics.logEvent(name, bundle)
        // 2. Log to Adjust (Cloud)
        // 远程配置未下发或无法解析为布尔值时默认开启
        val cloudValue = FirebaseRemoteConfig.getInstance().getValue("pre_adjust_report_cloud_enabled")
        val isCloudEnabled = if (cloudValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try {
                cloudValue.asBoolean()
            } catch (e: Exception) {
                true
            }
        } else {
            true
        }
        // The match ignores case, so "Click" and "CLICK" pick the first token, "show" in any case
        // picks the second, and every other name picks the third.
        val specialToken = if (name.equals("click", true)) "plgf4c"
        else if (name.equals("show", true)) "85m4kp"
        else "rnwjqr"
        // Example: with the flag delivered as "false", a "show" event skips this Adjust event but
        // still goes to Firebase and through the mapping below.
        if (isCloudEnabled) {
            // 1. Log to Adjust (Special)
            trackAdjustEvent(specialToken, name, bundle)
        }
        // 3. Log to Adjust (Standard)
        // 根据 eventName 映射相应的 Token
        ConfigCache.adjustTokens[name]?.let { token ->
            if (token.isNotEmpty()) {
                // The return skips the built-in table, so a non-empty cached token replaces the
                // default rather than adding a second event. A missing or empty entry falls
                // through to the when. Two table entries report to Adjust under the name without
                // its _once suffix.
                trackAdjustEvent(token, name, bundle)
                return
            }
        }
        // 如果没有配置，或者配置为空，使用默认 Token
        when(name) {
            "splash_privacy_show" ->
                trackAdjustEvent("yczldj", name, bundle)
            "splash_privacy_agree_click" ->
                trackAdjustEvent("g2dmls", name, bundle)
            "splash_overlay_guide1_btn_click" ->
                trackAdjustEvent("tzbcgl", name, bundle)

            "quiz_main_show_once" ->
                trackAdjustEvent("8ub9bi", "quiz_main_show", bundle)
            "quiz_main_answer_once" ->
                trackAdjustEvent("f9voz2", "quiz_main_answer", bundle)
            // new-user

            "new_user_d0_app_use_240s" ->
                trackAdjustEvent("yenbnq", name, bundle)
            "new_user_d0_app_use_300s" ->
                trackAdjustEvent("v79hs5", name, bundle)
            "new_user_d0_app_use_480s" ->
                trackAdjustEvent("89qbd8", name, bundle)

            "new_user_d0_float_click" ->
                trackAdjustEvent("5z1iar", name, bundle)
            "new_user_d0_float_click_three" ->
                trackAdjustEvent("5gg13v", name, bundle)
            "new_user_d0_notify_click" ->
                trackAdjustEvent("e5bmzh", name, bundle)
            "new_user_d0_notify_click_three" ->
                trackAdjustEvent("ckwqj2", name, bundle)

            // 1. 广告奖励
            "new_user_d0_watch_reward_three" ->
                trackAdjustEvent("1mc1ui", name, bundle)
            "new_user_d0_watch_reward_five" ->
                trackAdjustEvent("3duw14", name, bundle)
            "new_user_d0_watch_reward_ten" ->
                trackAdjustEvent("zc2oqn", name, bundle)
            // 2. 答题奖励
            "new_user_d0_quiz_answer_three" ->
                trackAdjustEvent("ex8e1c", name, bundle)
            "new_user_d0_quiz_answer_five" ->
                trackAdjustEvent("igieij", name, bundle)
            "new_user_d0_quiz_answer_ten" ->
                trackAdjustEvent("kdvrus", name, bundle)
            "new_user_d0_quiz_stage_one" ->
                trackAdjustEvent("lugqn5", name, bundle)
            "new_user_d0_quiz_stage_two" ->
                trackAdjustEvent("lmu9u0", name, bundle)
            // 3. 权限获取
            "new_user_d0_notify_perm_get" ->
                trackAdjustEvent("wbudss", name, bundle)
            "new_user_d0_overlay_perm_get" ->
                trackAdjustEvent("fnaqwc", name, bundle)

            "new_user_d1_pray_amen_click" ->
                trackAdjustEvent("410vo4", name, bundle)
            "new_user_d1_devotion_amen_click" ->
                trackAdjustEvent("5p6l0n", name, bundle)

            "new_user_d1_quiz_answer_one" ->
                trackAdjustEvent("szxr9v", name, bundle)
            "new_user_d1_quiz_answer_three" ->
                trackAdjustEvent("a2rqs4", name, bundle)
            "new_user_d1_quiz_answer_five" ->
                trackAdjustEvent("lmycjn", name, bundle)
            "new_user_d1_quiz_answer_ten" ->
                trackAdjustEvent("atww97", name, bundle)
        }
    }
    /**
     * Each call sends one separate AdjustEvent under the given token. The name only fills a
     * callback parameter.
     */
    @JvmStatic
    fun trackAdjustEvent(token: String, name: String, bundle: Bundle?) {
        AdjustTracker
        val event = AdjustEvent(token)
        event.addCallbackParameter("adjust_library_name", name)
        // Each bundle entry becomes a parameter prefixed with library_, its value turned into text
        // by the string template. For example, from=home gives library_from=home, and a null value
        // gives the text null.
        bundle?.keySet()?.forEach { key ->
            val value = bundle.get(key)
            event.addCallbackParameter("library_$key", "$value")
        }
        Adjust.trackEvent(event)
    }
}
