/*
 * Bundles ten small deferred jobs into one zero-argument function, picking the job by index and
 * casting the untyped fields first and second to the types that branch expects. Indexes 1, 5, 9
 * and any other value only build log strings. 2, 3 and 4 forward ad-queue, consent and result
 * callbacks, and 6 reloads MainActivity's read view model and may open PrayActivity. 7 and 8
 * launch bookmark and note removal on the view model scope. Each index must be paired with
 * matching argument types, or a cast throws ClassCastException, and branches that do work return
 * Unit.
 */
package app.chat.list

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.handlers.AdActionHandler
import ads.adapter.describeError
import app.ads2.AdQueue
import app.ads2.AdUnit
import app.ads2.AppLifecycleTracker
import app.ads2.ConsentHelper
import app.ads2.RewardItem
import app.ads2.TestAppMain
import app.dispatch.DispatchLambda
import app.main.MainActivityAction
import app.main.MainResultAction
import app.network.ignoreTag
import app.reading.RemoveItemAction
import app.reading.RemoveNoteAction
import app.reading.model.CategoryGroup
import app.category.CategoryItem
import app.util.isAlive
import com.applovin.mediation.MaxError
import com.google.android.gms.ads.initialization.AdapterStatus
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.mine.view.BookmarkActivity
import com.garbetro.lannbible.module.mine.view.NoteActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatDeferredAction(
    private val index: Int,
    private val first: Any?,
    private val second: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            1 -> {
                return ">>>>>loadAutomationAdUnit: loadParameter=$first, adUnit=${second as AdUnit}"
            }

            2 -> {
                val adQueue = first as AdQueue
                val adActionHandler = second as AdActionHandler
                adQueue.handle(adActionHandler)
                return Unit
            }

            3 -> {
                val activityObservable = AppLifecycleTracker
                val topActivity = AppLifecycleTracker.topActivity
                val action = first as () -> Any?
                val callback = second as (Int, String) -> Unit

                // without a foreground activity, wait until one is reported
                if (topActivity == null) {
                    activityObservable.addObserver(TestAppMain(1, DispatchLambda(7, action, callback)))
                } else {
                    // With an activity on top, consent is requested against it at once, with
                    // action wrapped in a lambda and callback passed through unchanged.
                    ConsentHelper.requestConsent({ action() }, callback, topActivity)
                }
                return Unit
            }

            4 -> {
                // The stored Result is handed to the callback as a value, so a failure inside it
                // is delivered to the callback rather than thrown here.
                val callback = first as (Result<Any?>) -> Unit
                val result = second as Result<Any?>
                callback.invoke(result)
                return Unit
            }

            5 -> {
                val adapterName = first as String
                // The status may be null, and the safe calls then print null for both description
                // and latency.
                val adapterStatus = second as AdapterStatus?
                return "MobileAds initialize completed, Adapter name: $adapterName, Description: ${adapterStatus?.description}, Latency: ${adapterStatus?.latency}"
            }

            6 -> {
                val mainActivity = first as MainActivity
                val intent = second as Intent
                // Nothing below runs when isAlive() returns false, and Unit is still returned.
                if (mainActivity.isAlive()) {
                    mainActivity.readViewModel.reload()
                    ignoreTag(MainActivityAction(0, mainActivity), MainResultAction(0))
                    val booleanExtra = intent.getBooleanExtra("extra_expand_float_view", false)
                    // PrayActivity is started only when prayUi holds a value.
                    if ((mainActivity.readViewModel.prayUi.value) != null) {
                        (mainActivity.readViewModel.prayStatus.value).run {
                            if (this != null && this.enabled && !booleanExtra) {
                                mainActivity.startActivity(Intent(mainActivity, PrayActivity::class.java).apply {
                                    putExtra("delay_ad", "")
                                })
                            } else {
                                mainActivity.startActivity(Intent(mainActivity, PrayActivity::class.java).apply {
                                    putExtra("delay_ad", "")
                                })
                            }
                        }
                    }
                }
                return Unit
            }

            7 -> {
                val bookmarkActivity = first as BookmarkActivity
                val categoryItem = second as CategoryItem
                bookmarkActivity.viewModel.run {
                    // The removal runs as a coroutine on the main dispatcher within
                    // viewModelScope, so it is cancelled with the view model; this@run is needed
                    // because plain this inside launch would be the coroutine scope, not the view
                    // model.
                    viewModelScope.launch(Dispatchers.Main) { RemoveItemAction(this@run, categoryItem)() }
                }
                return Unit
            }

            8 -> {
                val noteActivity = first as NoteActivity
                val categoryGroup = second as CategoryGroup
                noteActivity.viewModel.run {
                    // Here this is still the view model, because RemoveNoteAction is built outside
                    // the coroutine and passed in as the block itself; its third argument is null.
                    viewModelScope.launch(Dispatchers.Main, block = RemoveNoteAction(this, categoryGroup, null))
                }
                return Unit
            }

            9 -> {
                val adUnitId = first as String
                val maxError = second as MaxError
                return "onAdLoadFailed: adUnitId=$adUnitId, error=${describeError(maxError)}"
            }

            else -> {
                // Any index outside 1 to 9, including 0, lands here and expects a String and a
                // RewardItem.
                val adUnitId = first as String
                val reward = second as RewardItem
                return "showRewardVideoAd($adUnitId).OnUserEarnedRewardListener.onUserEarnedReward, reward=$reward"
            }
        }
    }
}
