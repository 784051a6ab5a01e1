/*
 * One click or callback object whose behaviour is chosen by kind. The secondary constructors place
 * their arguments into owner, payload and extra, and invoke casts those fields and p1 to the types
 * its branch expects. Kinds 0 and 1 share or copy a home prayer banner, 2 records the outcome of a
 * shared ad load, 3 opens the reflection share screen, and every other kind toggles offline
 * downloads in an audio dialog. A kind paired with the wrong argument set fails with a
 * ClassCastException at the first cast.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.OnCreateContextMenuListener
import android.widget.Toast
import app.ads2.AdQueue
import app.ads2.AdStorageKey
import app.ads2.BannerSize
import app.ads2.SharedAdUnit
import app.ads2.getPlatform
import app.ads2.getTracker
import app.ads2.resetConsecutiveLoadFailures
import app.ads2.resetFailuresIfNewDay
import app.base.AnalyticsTracker
import app.binding.ToggleBinding
import app.daily.PrayUiData
import app.download.AudioOption
import app.download.AudioOptionsDialog
import app.event.AtomicIntState
import app.media.MediaHelpers
import app.network.buildShareText
import app.network.copyToClipboard
import app.serialization.builtins.IntSerializer
import app.serialization.builtins.KeyValueSerializer
import app.serialization.builtins.StringSerializer
import com.google.common.collect.ImmutableList
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.mine.view.ReflectionsDetailsActivity
import com.garbetro.lannbible.module.mine.view.ReflectionsSharePrayActivity
import com.garbetro.lannbible.module.pray.SharePrayActivity
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import offline.DownloadTask

/**
 * Only the secondary constructors build instances, and each maps its arguments onto owner, payload
 * and extra in its own order.
 */
class ClickActionHandler private constructor(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
    val extra: Any?,
) : Function1<Any, Unit> {

    // kind == 2: load result callback of a shared ad unit.
    constructor(queue: AdQueue, unitInfo: SharedAdUnit, idx: AtomicIntState, size: BannerSize) :
        this(2, queue, unitInfo, idx)

    constructor(listener: OnCreateContextMenuListener, payload: Any?, extra: Serializable?, kind: Int) :
        this(kind, listener, payload, extra)

    /**
     * Arguments arrive as extra, owner, payload, so callers must pass them in this order, not the
     * field order.
     */
    constructor(extra: Any?, owner: Any?, payload: Any?, kind: Int) :
        this(kind, owner, payload, extra)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                // kind == 0: share the banner prayer text together with its image.
                p1 as View
                val fragment = owner as HomeFragment
                val prayData = payload as PrayUiData
                val url = extra as String
                AnalyticsTracker.trackAnalyticsEvent(null, "home_banner_share_click")
                val ctx = fragment.requireContext()
                SharePrayActivity.start(
                    context = ctx,
                    title = prayData.index,
                    content = prayData.daily,
                    deepLink = url,
                    isVerse = true,
                    isMorning = prayData.isMorning
                )
            }
            1 -> {
                // kind == 1: copy the banner text to the clipboard.
                p1 as View
                val binding2 = owner as HomeFragment
                val prayData = payload as PrayUiData
                AnalyticsTracker.trackAnalyticsEvent(null, "home_banner_copy_click")
                // requireContext throws when the fragment is detached; runCatching turns that, or
                // a failing copy, into a silent no-op with no toast.
                runCatching {
                    val context = binding2.requireContext()
                    val shareText = context.buildShareText(prayData.daily, prayData.index)
                    val context1 = binding2.requireContext()
                    context1.copyToClipboard(shareText)
                    Toast.makeText(
                        binding2.requireContext(),
                        R.string.home_share_text_copied,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            2 -> {
                // kind == 2: invoked by AdQueue with a Boolean success flag.
                val success = p1 as Boolean
                val queue = owner as AdQueue
                val unitInfo = payload as SharedAdUnit
                val idx = extra as AtomicIntState
                // A success clears the unit's consecutive failure count; a failure first lets
                // resetFailuresIfNewDay act, then adds one to the stored count.
                if (success) {
                    queue.resetConsecutiveLoadFailures(unitInfo.id)
                } else {
                    val adUnitId = unitInfo.id
                    queue.resetFailuresIfNewDay(adUnitId)
                    // Count consecutive load failures per ad unit id in the stored JSON map.
                    val key = AdStorageKey.SharedAdConsecutiveLoadFailuresCountByAdUnitId
                    val cache = getPlatform().cache
                    val map = cache.getString(key)
                    // A missing, empty or undecodable stored string starts a fresh map, so one
                    // corrupt value resets the counts of all units rather than throwing.
                    val dataMap = if (map != null && map.isNotEmpty()) {
                        runCatching {
                            getTracker().decodeFromString(KeyValueSerializer(StringSerializer, IntSerializer, 1), map) as MutableMap<String, Int>
                        }.getOrDefault(LinkedHashMap())
                    } else {
                        mutableMapOf<String, Int>()
                    }
                    // Example: stored map {a=2} and a failure of unit a gives {a=3}; a unit not
                    // yet in the map starts at 0 and becomes 1.
                    val now = dataMap.getOrElse(adUnitId, defaultValue = { 0 })
                    dataMap.put(adUnitId, now + 1)
                    val merged = runCatching {
                        getTracker().encodeToString(KeyValueSerializer(StringSerializer, IntSerializer, 1), dataMap)
                    }
                    // If encoding throws, getOrNull yields null and null is what gets written
                    // under the key.
                    cache.setString(key, merged.getOrNull() as String?)
                }
                // Runs after both outcomes; only an index of 0 updates the queue state with true
                // and false.
                val currentIdx = idx.value()
                if (currentIdx == 0) {
                    queue.getSceneName()
                    queue.state.update(true, false)
                }
            }
            3 -> {
                // kind == 3: ReflectionsDetailsActivity share button.
                p1 as View
                val activity = owner as ReflectionsDetailsActivity
                val flag = extra as String?
                if (!flag.isNullOrEmpty()) {
                    val context1 = activity as Context
                    activity.startActivity(Intent(context1, ReflectionsSharePrayActivity::class.java).apply {
                        putExtra("key_date", payload as String?)
                        putExtra("key_content", flag)
                    })
                }
            }
            else -> {
                // Any other kind: AudioOptionsDialog download toggle.
                p1 as View
                val dialog = owner as AudioOptionsDialog
                val enabled = dialog.offline
                val adapter1 = payload as ToggleBinding
                // offline holds the state before the click: true switches downloads off, false
                // switches them on.
                if (enabled) {
                    adapter1.toggleText.setText(R.string.download_section_turn_on)
                    MediaHelpers.getDefaultInstance().setPaused(true)
                    val sharedPlayer = MediaHelpers.getDefaultInstance()
                    // A null id clears the stop reason of every download.
                    sharedPlayer.setStopReason(null, 0)
                    // Reset after pausing and clearing stop reasons, so the listener below
                    // receives false.
                    dialog.offline = false
                } else {
                    dialog.offline = true
                    adapter1.toggleText.setText(R.string.download_section_turn_off)
                    adapter1.panel.setVisibility(View.VISIBLE)
                    // Unchecked cast: the extra must be a list of url strings for this kind.
                    val list = extra as ArrayList<String>
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val url2 = iterator.next()
                        dialog.player.javaClass
                        val sharedPlayer2 = MediaHelpers.getDefaultInstance()
                        // Queue a download only for urls that are not cached yet.
                        if (!MediaHelpers.isUrlCached(url2)) {
                            val parse = Uri.parse(url2)
                            val k = DownloadTask(
                                url2,
                                parse,
                                null,
                                ImmutableList.of(),
                                null,
                                null,
                                null
                            )
                            sharedPlayer2.addDownload(k)
                        }
                    }
                    // Downloads are added while the helper is paused and resumed only after the
                    // whole list is queued.
                    MediaHelpers.getDefaultInstance().setPaused(false)
                }
                // Both branches end here, reporting the new offline value under
                // AudioOption.DOWNLOAD when a listener is set.
                val listener = dialog.valueListener
                if (listener != null) {
                    listener.invoke(AudioOption.DOWNLOAD, dialog.offline)
                }
            }
        }
    }

}
