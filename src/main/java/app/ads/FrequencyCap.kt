package app.ads

import app.ads2.AdLimitShowConfiguration
import app.ads2.isSceneEligible
import com.garbetro.lannbible.notifier.NormalType

/**
 * MainActivity's form: a normal notification jump opens OSDispatchActivity, whose interstitial
 * scene is "KBL_notify_splash". Missing limit settings or switch -1 mean no cap, as in SceneAdManager.
 */
fun isWithinFrequencyCap(type: NormalType): Boolean =
    AdLimitShowConfiguration.getConfigForAttribution()?.takeIf { it.switchValue != -1 }?.let { isSceneEligible("KBL_notify_splash", it) } ?: true
