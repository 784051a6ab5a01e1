/*
 * Packs many unrelated one-argument callbacks into one function object. The kind code picks a
 * branch, and target and arg hold the two values that branch captured; they are cast back to their
 * real types only when invoke runs. The invoke parameter carries the per-call value, such as an
 * Activity, a Boolean load result, a Chapter or a PlaybackState, and several kinds ignore it.
 * Every branch returns Unit. A kind paired with the wrong target or arg types fails with a
 * ClassCastException at invoke time, not at construction.
 */
package app.dispatch

import android.os.Handler


import app.ads2.AdStorageKey
import app.ads2.getPlatform
import app.ads2.AdmobSharingLoader
import app.ads2.AdmobSharingPreloadJob
import app.ads2.CacheAdManager
import app.ads2.ConsentHelper
import app.ads2.PreloadUtils
import app.ads2.lookup
import app.ads2.SessionIdGenerator
import app.ads2.SpecificAdSceneCacheBackupAdUnit

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import app.chapters.launcher
import app.chapters.ReaderFragment



import com.garbetro.lannbible.module.pray.data.ReflectionItemBean
import com.garbetro.lannbible.player.BibleReadingActivity

import app.base.AnalyticsTracker

import app.binding.ActivityBibleReadingBinding


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import app.category.CategoryGroup
import app.category.CategoryItem


import app.util2.AppUtils

import app.ads2.AdmobSharingLoader as q_2

import app.download.AudioOptionMode
import app.download.AudioOptionsDialog
import app.download.DownloadStatus
import app.download.OptionsAdapter
import app.download.OptionViewHolder
import app.download.PlaybackController
import app.download.PlaybackState
import app.download.PlayerViewModel
import app.reading.ReadingCallback

import app.book.Chapter

import app.chat.list.ChatListAdapter

// Runs one of several merged one-argument callbacks, chosen by kind.
class DispatchLambda : (Any?) -> Any? {
    /**
     * Selects the branch in invoke. Any code without its own branch, including negative ones,
     * falls to the final playback-state branch.
     */
    val kind: Int
    val target: Any?
    val arg: Any?

    constructor(kind: Int, target: Any?, arg: Any?) {
        this.kind = kind
        this.target = target
        this.arg = arg
    }

    /**
     * Preset for kind 6. The fixed tag string becomes target and is looked up through PreloadUtils
     * each time the lambda runs, so the loader is the only value that varies per instance.
     */
    constructor(loader: AdmobSharingLoader) {
        kind = 6
        target = "AdmobSharingManager"
        arg = loader
    }

    /**
     * Preset for kind 8, holding the load gate and the backup ad unit that invoke records a load
     * result against.
     */
    constructor(target: app.event.LoadGate, arg: SpecificAdSceneCacheBackupAdUnit, tag: String) {
        kind = 8
        this.target = target
        this.arg = arg
    }

    override fun invoke(thisRef: Any?): Any? {
        // i is the starting count for an ad unit that has no stored failures, and a is the Unit
        // value every branch returns.
        val i = 0
        val a = Unit
        val moduleAttribution = arg
        val metadataRegistrar = target
        when (kind) {
            // Handler.removeCallbacks drops only pending posts of this exact Runnable, and does
            // nothing if none is queued.
            0 -> {
                (metadataRegistrar as Handler)
                    .removeCallbacks(moduleAttribution as Runnable)
                return a
            }
            // kotlinx Mutex.unlock throws IllegalStateException when the mutex is not locked or is
            // held by a different owner than arg.
            5 -> {
                (metadataRegistrar as kotlinx.coroutines.sync.Mutex).unlock(moduleAttribution)
                return a
            }
            6 -> {
                val activity = thisRef as Activity
                val tag = metadataRegistrar as String
                val b = PreloadUtils.lookup(tag)
                // A tag that does not resolve skips preloading without any error or fallback.
                if (b != null) {
                    // The job runs in a fresh IO scope, so its lifetime is not bound to the
                    // activity's lifecycle.
                    CoroutineScope(Dispatchers.IO).launch(
                        block = AdmobSharingPreloadJob(
                            activity,
                            b,
                            tag,
                            moduleAttribution as q_2,
                        ),
                    )
                }
                return a
            }
            7 -> {
                val activity = thisRef as Activity
                @Suppress("UNCHECKED_CAST")
                ConsentHelper.requestConsent(
                    metadataRegistrar as () -> Unit,
                    moduleAttribution as (Any?, Any?) -> Unit,
                    activity,
                )
                return a
            }
            8 -> {
                // thisRef is the load outcome. True counts one fill for the unit, and false adds
                // one to the unit's consecutive-failure count.
                val flag = thisRef as Boolean
                (metadataRegistrar as app.event.LoadGate).update(true, false)
                val specificAdSceneCacheBackupAdUnit =
                    moduleAttribution as SpecificAdSceneCacheBackupAdUnit
                if (flag) {
                    CacheAdManager.incrementFilledCount(specificAdSceneCacheBackupAdUnit.id)
                } else {
                    val id = specificAdSceneCacheBackupAdUnit.id
                    // The new-day check runs before the stored map is read, so the increment below
                    // acts on whatever the check left in storage.
                    CacheAdManager.resetFailuresIfNewDay(id)
                    val platform = getPlatform()
                    val specificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitId =
                        AdStorageKey
                            .SpecificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitId
                    val f1 = platform.cache
                    val unit2 = f1.getString(specificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitId)
                    // Stored counts that cannot be read start over from an empty map.
                    val mutableMap: MutableMap<String, Int> =
                        if (unit2 != null && unit2.isNotEmpty()) {
                            runCatching {
                                SessionIdGenerator
                                    .getTracker()
                                    .decodeFromString<MutableMap<String, Int>>(unit2)
                            }.getOrElse { LinkedHashMap() }
                        } else {
                            LinkedHashMap()
                        }
                    // Example: stored map {"u1": 2} with id u1 stores 3, and an id that is absent
                    // from the map stores 0 + 1 = 1.
                    val f = mutableMap[id]
                    val g = (f ?: i) + 1
                    mutableMap[id] = g
                    // If encoding fails, null is written under the key, and the next read treats
                    // that as empty and starts a fresh map.
                    val u4 =
                        runCatching {
                            SessionIdGenerator
                                .getTracker()
                                .encodeToString(mutableMap)
                        }
                    f1.setString(
                        specificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitId,
                        u4.getOrNull(),
                    )
                }
                return a
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = metadataRegistrar as (Any?) -> Any?
                val item = moduleAttribution as CategoryItem
                onItemClick.invoke(item)
                return a
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = metadataRegistrar as (Any?) -> Any?
                val item = moduleAttribution as CategoryGroup
                onItemClick.invoke(item)
                return a
            }
            11 -> {
                val adapter = metadataRegistrar as ChatListAdapter
                val bean = moduleAttribution as ReflectionItemBean
                val invoke = adapter.itemListener
                if (invoke != null) {
                    invoke.invoke(bean)
                }
                return a
            }
            12 -> {
                val progress = thisRef as Chapter
                // An empty book id (no book stored) shows the toast and never starts reading.
                val empty = TextUtils.isEmpty(progress.bookId)
                val fragment = moduleAttribution as ReaderFragment
                if (!empty) {
                    val hVar = fragment.launcher
                    AppUtils.launchBibleReading(
                        metadataRegistrar as Context,
                        hVar,
                        progress,
                    )
                } else {
                    // Length 1 is Toast.LENGTH_LONG.
                    Toast
                        .makeText(
                            fragment.requireActivity(),
                            2131952259,
                            1,
                        ).show()
                }
                return a
            }
            13 -> {
                val activity = metadataRegistrar as BibleReadingActivity
                val binding = moduleAttribution as ActivityBibleReadingBinding
                // While a download is running, the click stops it through release instead of
                // opening the options dialog.
                if (activity.viewModel.statusLive.value == DownloadStatus.DOWNLOADING) {
                    activity.viewModel.release()
                } else {
                    val systemService = activity.getSystemService("connectivity") as ConnectivityManager
                    // With no active network the short toast only warns; the dialog below still
                    // opens.
                    if (systemService.activeNetwork == null) {
                        Toast
                            .makeText(
                                activity,
                                2131952210,
                                0,
                            )
                            .show()
                    }
                    // When no chapter is current, the dialog starts from chapter 0 of the current
                    // book.
                    val progress = activity.viewModel.currentItem ?: Chapter(
                        0,
                        activity.bookId,
                        activity.bookName,
                        0,
                    )
                    val callback = ReadingCallback(4, activity, binding)
                    val h = AudioOptionsDialog(activity, AudioOptionMode.DOWNLOAD, progress)
                    h.valueListener = callback
                    // A failure while showing the dialog is swallowed, so the click then shows
                    // nothing.
                    runCatching {
                        h.show()
                    }
                }
                return a
            }
            14 -> {
                val adapter = metadataRegistrar as OptionsAdapter
                val holder = moduleAttribution as OptionViewHolder
                // While the holder is detached or awaiting layout, this is
                // RecyclerView.NO_POSITION (-1). getOrNull then returns null and the fixed
                // fallback id is passed on.
                val position = holder.absoluteAdapterPosition
                adapter.selectedIndex = position
                val options = adapter.items
                // Items are Pairs whose second element is numeric. Example: items [(a, 5), (b, 7)]
                // at position 1 pass 7 to onItemClick.
                val pair = options.getOrNull(adapter.selectedIndex) as Pair<*, *>?
                val f =
                    if (pair != null) {
                        (pair.second as Number).toInt()
                    } else {
                        2131952109
                    }
                adapter.onItemClick.invoke(position, f)
                // Every row is rebound, not just the old and new selections, so each row redraws
                // against the new selectedIndex.
                adapter.notifyItemRangeChanged(0, options.size)
                return a
            }
            else -> {
                val state = thisRef as PlaybackState
                val viewModel = metadataRegistrar as PlayerViewModel
                val controller = moduleAttribution as PlaybackController
                // The state is published before END is handled. onPlaybackEnd runs only when
                // looping is off, and otherwise the player seeks back to the start.
                viewModel.playbackState.value = state
                if (state == PlaybackState.END) {
                    if (controller.looping) {
                        controller.player.seekTo(0L)
                    } else {
                        viewModel.onPlaybackEnd()
                    }
                }
                return a
            }
        }
    }
}
