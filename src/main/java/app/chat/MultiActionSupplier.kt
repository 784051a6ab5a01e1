/*
 * Holds a payload and a kind number, and on each call runs one of 28 unrelated actions chosen by
 * that kind. Each branch casts the payload to the type it expects, so pairing a kind with the
 * wrong payload throws ClassCastException. Side-effect branches return Unit. Others return a log
 * string or a built object, such as a list, Version, database, container, binding, iterator or
 * player. The class keeps no state between calls; branches only touch global holders and the
 * payload.
 */
package app.chat

import ad.display.AdDisplay
import app.ads2.Config
import app.ads2.AdDeductContext
import app.ads2.AdHandler
import ads.AdKind
import app.ads2.AdLoadGate
import app.ads2.AeoConfiguration
import app.ads2.AttributionNetworkAnalyzer
import app.ads2.ConfigMarker2
import app.ads2.TimedAction
import app.ads2.ResultListener
import app.ads2.Shared
import app.ads2.Version
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.AnalyticsTracker
import app.binding.NotificationGuideBinding
import app.binding.QuizGameBinding
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.chapters.ReadFragment
import app.download.PlaybackState
import app.download.PlaybackController
import app.download.PlayerListener
import app.download.PrefsHolder
import app.floatwindow.GuideDialog
import app.floatwindow.NewUserRecordingJob
import app.floatwindow.NewUserTrackingJob
import app.network.dismissSafely
import app.pray.ui.InPrayerCallbackTask
import com.airbnb.lottie.LottieAnimationView
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.preload.PreloadConfiguration
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.module.mine.view.BookmarkActivity
import com.garbetro.lannbible.module.mine.view.NoteActivity
import com.garbetro.lannbible.module.mine.view.PermissionActivity
import com.garbetro.lannbible.module.pray.InPrayerActivity
import com.garbetro.lannbible.module.web.DefaultWebActivity
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideActivity
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideMainActivity
import com.garbetro.lannbible.player.BibleReadingActivity
import com.garbetro.lannbible.quiz.QuizGameActivity
import app.config.AppContainer
import app.ads2.FlynkDatabase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.permission.PermissionUtils
import app.util.ViewFinder

class MultiActionSupplier(private val payload: Any?, private val kind: Int) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            1 -> {
                val pendingCallback = payload as TimedAction
                // The callback is removed from the pending list and its job cleared before it
                // runs, so the callback no longer sees itself as pending.
                AdLoadGate.pendingCallbacks.remove(pendingCallback)
                pendingCallback.job = null
                pendingCallback.callback.invoke()
                Unit
            }
            2 -> "Preload ad for configuration " + (payload as PreloadConfiguration).adFormat + " is exhausted."
            3 -> {
                val aeoConfiguration = payload as AeoConfiguration
                // Fallback order used when adTypes is null or parsing throws.
                val defaultTypes = listOf(3, 2, 1)
                // Parses the comma-separated ad types, falling back to the default order on failure
                runCatching {
                    val adTypes = aeoConfiguration.adTypes
                    if (adTypes != null) {
                        // Example: " 2, x,,1" splits to " 2"," x","","1", trimming and dropping
                        // blanks leaves "2","x","1", and toIntOrNull drops "x", giving [2, 1]; an
                        // empty string gives an empty list, not the default.
                        adTypes.split(",").asSequence()
                            .map { it.trim() }
                            .filter { it.isNotEmpty() }
                            .mapNotNull { it.toIntOrNull() }
                            .toList()
                    } else {
                        defaultTypes
                    }
                }.getOrDefault(defaultTypes)
            }
            4 -> {
                val versionString = (payload as Config).versionString
                val result = runCatching {
                    val parts = versionString.split(".")
                    Version(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val message = error.message
                    // The failure is reported with the exception message, or with an empty string
                    // when there is none, and the branch returns null.
                    AttributionNetworkAnalyzer("VersionChecker", message ?: "", 2).report()
                }
                result.getOrNull()
            }
            5 -> {
                (payload as ResultListener).onSuccess(Unit)
                Unit
            }
            6 -> "[appStartup] consent form load success: form=" + (payload as ConfigMarker2) + "!"
            7 -> {
                val driverFactory = payload as AdDeductContext
                // Opens "soldavan.db" with the database schema on the factory's context.
                FlynkDatabase(AndroidSqliteDriver(FlynkDatabase.Schema, driverFactory.context, "soldavan.db"))
            }
            // The factory is invoked on every call, and its result must be an AppContainer.
            8 -> (payload as AdHandler).factory.invoke() as AppContainer
            9 -> {
                val shared = payload as Shared
                // The first AdKind whose id matches wins; with no match, AdKind.AdType is
                // returned.
                AdKind.all.firstOrNull { it.id == shared.cacheKeyId } ?: AdKind.AdType
            }
            10 -> {
                (payload as (Boolean) -> Unit).invoke(false)
                Unit
            }
            11 -> "onAdFailedToLoad: adError=" + (payload as LoadAdError)
            12 -> "onNewIntent: ----" + (payload as Intent) + "---"
            13 -> {
                (payload as BookmarkActivity).finish()
                Unit
            }
            14 -> {
                (payload as NoteActivity).finish()
                Unit
            }
            15 -> {
                (payload as PermissionActivity).finish()
                Unit
            }
            16 -> {
                val configuration = payload as AppLovinSdkConfiguration
                // A null enabledAmazonAdUnitIds is appended as the text "null".
                StringBuilder("Initialize complete, countryCode=")
                    .append(configuration.countryCode)
                    .append(", isTestModeEnabled=").append(configuration.isTestModeEnabled)
                    .append(", enabledAmazonAdUnitIds=")
                    .append(configuration.enabledAmazonAdUnitIds?.joinToString(","))
                    .append(", consentFlowUserGeography=")
                    .append(configuration.consentFlowUserGeography)
                    .toString()
            }
            17 -> {
                val inPrayerActivity = payload as InPrayerActivity
                // The pending-animation flag is cleared before any ad is shown.
                inPrayerActivity.animationPending = false
                // A missing "from" extra counts as 1; 1 shows the verse interstitial, 2 the
                // devotion one, and any other value shows nothing.
                val intExtra = inPrayerActivity.intent.getIntExtra("from", 1)
                if (intExtra == 1) {
                    AdDisplay.showInterstitialAd(inPrayerActivity, "KBL_Verse_inter", InPrayerCallbackTask(inPrayerActivity, intExtra, 0), inPrayerActivity.lifecycle)
                } else if (intExtra == 2) {
                    AdDisplay.showInterstitialAd(inPrayerActivity, "KBL_Devotion_inter", InPrayerCallbackTask(inPrayerActivity, intExtra, 1), inPrayerActivity.lifecycle)
                }
                Unit
            }
            // Returns an iterator over the array's elements.
            18 -> (payload as Array<*>).iterator()
            19 -> {
                (payload as ReadFragment).adapter.refresh()
                Unit
            }
            20 -> "onViewCreated.viewModel.playState, play state = " + (payload as PlaybackState)
            21 -> {
                val defaultWebActivity = payload as DefaultWebActivity
                // Back steps through the web view history first and closes the activity only when
                // there is no history.
                if (defaultWebActivity.viewBinding.webView.canGoBack()) {
                    defaultWebActivity.viewBinding.webView.goBack()
                } else {
                    defaultWebActivity.finish()
                }
                Unit
            }
            22 -> {
                val guideDialog = payload as GuideDialog
                // Analytics and the job run only if the overlay permission is granted; the dialog
                // is dismissed either way.
                if (PermissionUtils.canDrawOverlays()) {
                    val bundle = Bundle()
                    bundle.putString("from", guideDialog.type)
                    AnalyticsTracker.trackAnalyticsEvent(bundle, "overlay_perm_got")
                    MainScope().launch(block = NewUserTrackingJob())
                }
                dismissSafely(guideDialog)
                Unit
            }
            23 -> {
                val guideDialog2 = payload as GuideDialog
                // Unlike kind 22, this checks the permission through Settings directly and does
                // not dismiss the dialog.
                if (Settings.canDrawOverlays(BibleApplication.instance.applicationContext)) {
                    val bundle2 = Bundle()
                    bundle2.putString("from", "tip")
                    bundle2.putString("type", guideDialog2.type)
                    // extra must be a String or null, or this cast throws; a null extra leaves
                    // subType out of the event.
                    val subType = guideDialog2.extra as String?
                    if (subType != null) {
                        bundle2.putString("subType", subType)
                    }
                    AnalyticsTracker.trackAnalyticsEvent(bundle2, "overlay_perm_got")
                    MainScope().launch(block = NewUserRecordingJob())
                }
                Unit
            }
            24 -> {
                val notificationGuideActivity = payload as NotificationGuideActivity
                // The layout is inflated unattached. Each id is stored in i2 before its lookup, so
                // the error names the first missing view.
                val viewInflate = notificationGuideActivity.layoutInflater.inflate(2131558438, null, false)
                // Holds the id of the view being looked up, so a missing one can be reported
                var i2 = 2131362424
                if ((ViewFinder.findChildViewById(2131362424, viewInflate) as ConstraintLayout?) != null) {
                    i2 = 2131362449
                    if ((ViewFinder.findChildViewById(2131362449, viewInflate) as ConstraintLayout?) != null) {
                        i2 = 2131362999
                        val lottieAnimationView = ViewFinder.findChildViewById(2131362999, viewInflate) as LottieAnimationView?
                        if (lottieAnimationView != null) {
                            i2 = 2131363425
                            if ((ViewFinder.findChildViewById(2131363425, viewInflate) as TextView?) != null) {
                                i2 = 2131363525
                                if ((ViewFinder.findChildViewById(2131363525, viewInflate) as TextView?) != null) {
                                    i2 = 2131363603
                                    val childView = ViewFinder.findChildViewById<View>(2131363603, viewInflate)
                                    if (childView != null) {
                                        // Only the lottie view and the last child are passed to
                                        // the binding; the other four views are checked for
                                        // presence alone.
                                        return NotificationGuideBinding(viewInflate as ConstraintLayout, lottieAnimationView, childView)
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = viewInflate.resources.getResourceName(i2)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            25 -> {
                val notificationGuideMainActivity = payload as NotificationGuideMainActivity
                // Falls back to "unknown" when the intent or its "from" extra is missing.
                notificationGuideMainActivity.intent?.getStringExtra("from") ?: "unknown"
            }
            26 -> {
                (payload as BibleReadingActivity).finish()
                Unit
            }
            27 -> {
                val playbackController = payload as PlaybackController
                // The cached player is built, the listener is added, and the same player is returned.
                val player = PrefsHolder.createPlayer()
                val listener = PlayerListener(playbackController)
                // The listener wraps this controller, so player events are delivered to it.
                player.addListener(listener)
                player
            }
            else -> {
                // Every kind outside 1 to 27, including 0 and negative values, ends here and needs
                // a QuizGameActivity payload.
                val quizGameActivity = payload as QuizGameActivity
                "OnGlobalLayoutListener.onGlobalLayout, root.height=" + (quizGameActivity.viewBinding as QuizGameBinding).root.height +
                    ", " + (quizGameActivity.viewBinding as QuizGameBinding).contentView.height
            }
        }
    }
}
