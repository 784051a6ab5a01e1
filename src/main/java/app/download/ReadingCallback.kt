/*
 * One callback class in which kind, fixed at construction, picks which reading-screen reaction
 * runs when it is invoked with a single argument. Depending on kind, p0 is cast to List<Row>, Int,
 * Boolean, DownloadStatus? or PlaybackState?, or it is ignored. Kinds cover loading rows into the
 * adapter, opening the picker and option dialogs, playback and chapter stepping, verse selection,
 * and showing download and playback state. Kind 1 chains a kind 5 callback, and the option dialogs
 * get ToggleCallback listeners. Every branch returns Unit.
 */
package app.download

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.book.Row
import com.garbetro.lannbible.player.BibleReadingActivity
import kotlinx.coroutines.launch

class ReadingCallback(
    private val activity: BibleReadingActivity,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                // The cast checks only that p0 is a List, because element types are erased. A list
                // of another type fails later, when the adapter reads an element.
                val chapters = p0 as List<Row>
                activity.adapter.chapters = chapters
                // A full refresh, because the whole list is replaced. selectedVerse is left
                // unchanged, so it may point past the new list, and then no row shows as selected.
                activity.adapter.notifyDataSetChanged()

                val resultIntent = Intent().apply {
                    putExtra("current_chapter", activity.viewModel.index)
                    putExtra("current_verse", activity.adapter.selectedVerse)
                }
                // This kind and kind 6 both attach the chapter index and the selected verse to a
                // RESULT_CANCELED result.
                activity.setResult(Activity.RESULT_CANCELED, resultIntent)

                activity.scheduleProgressUpdate()
                activity.updateProgress(true)
                // With no current item the title keeps its old text, but the progress steps above
                // have already run.
                val current = activity.viewModel.currentItem ?: return Unit
                // For example, bookName "John" with id 3 gives the title "John 3".
                activity.viewBinding.toolbar.setTitle("${current.bookName} ${current.id}")
                return Unit
            }

            1 -> {
                val count = activity.audioPlayer.playStyle
                // The picker's choice goes to a kind 5 callback, which saves the preset and
                // updates its label.
                val onSelected = ReadingCallback(activity, 5)
                val dialog = ChapterPickerDialog(
                    activity,
                    count
                ) { onSelected(it) }
                // Any exception from show() is caught and dropped, leaving the screen as it was.
                // Kind 11 and the default branch do the same.
                runCatching { dialog.show() }
                return Unit
            }

            2 -> {
                activity.audioPlayer.togglePlaying()
                return Unit
            }

            3 -> {
                activity.viewModel.playNext()
                return Unit
            }

            4 -> {
                val viewModel = activity.viewModel
                val items = viewModel.items
                // With no items loaded, a ChapterStepper built with 0 is run through
                // ApiCallContinuation on the view model's scope instead of stepping. The launch
                // returns at once.
                if (items.isNullOrEmpty()) {
                    val stepper = ChapterStepper(viewModel, 0)
                    viewModel.viewModelScope.launch { ApiCallContinuation(viewModel, stepper).invoke() }
                } else {
                    // Steps back one with no bound check here: index 3 selects 2, and index 0
                    // passes -1 to selectIndex.
                    viewModel.selectIndex(viewModel.index - 1)
                }
                return Unit
            }

            5 -> {
                val preset = p0 as Int

                val viewModel = activity.viewModel
                // The label below is set at once, without waiting for this save to finish.
                viewModel.viewModelScope.launch { PlayStyleSaver(preset, viewModel).invoke() }

                // An index outside PlaybackController.presets falls back to a fixed string resource.
                val repeat: Int = PlaybackController.presets.getOrNull(preset)?.second ?: 2131952109

                activity.viewBinding.tvPreset.setText(repeat)
                return Unit
            }

            6 -> {
                val index = p0 as Int

                // Indices outside the current chapters are ignored: the selection, scroll position
                // and result all stay as they were.
                if (index in activity.adapter.chapters.indices) {
                    activity.adapter.selectedVerse = index
                    // Rebinds every row, so the old selection shrinks back and the new one grows.
                    // For example, with 30 rows and index 4, the fifth verse is highlighted and
                    // scrolled to.
                    activity.adapter.notifyItemRangeChanged(0, activity.adapter.chapters.size)
                    activity.scrollToItem(index)

                    val result = Intent().apply {
                        putExtra("current_chapter", activity.viewModel.index)
                        putExtra("current_verse", activity.adapter.selectedVerse)
                    }
                    activity.setResult(Activity.RESULT_CANCELED, result)
                }

                return Unit
            }

            7 -> {
                val playing = p0 as Boolean

                activity.viewBinding.ivOneLooper
                    .setImageResource(
                        if (playing) 2131231625
                        else 2131231666
                    )
                return Unit
            }

            8 -> {
                // A null status, or any status not named below, gets the default icon.
                val status = p0 as DownloadStatus?

                val iconRes = when (status) {
                    // LoadStatusContinuation posts SUCCESS once nothing is left to download.
                    DownloadStatus.SUCCESS -> 2131231600
                    DownloadStatus.COMPLETE -> 2131231600
                    DownloadStatus.FAILED -> 2131231601
                    else -> 2131231599
                }

                activity.viewBinding.pbDownload
                    .visibility = if (status == DownloadStatus.DOWNLOADING)
                    // INVISIBLE rather than GONE keeps the indicator's space in the layout.
                    View.VISIBLE else View.INVISIBLE

                activity.viewBinding.ivDownload
                    .setImageResource(iconRes)
                return Unit
            }

            9 -> {
                val progress = p0 as Int

                // Negative progress still updates max and progress below, but it never reveals the
                // indicator.
                if (progress >= 0 &&
                    activity.viewModel.statusLive.value == DownloadStatus.DOWNLOADING
                ) {
                    activity.viewBinding.pbDownload.visibility = View.VISIBLE
                }
                // The max is filled once, before the progress it bounds: the finished downloads and
                // those the download manager still holds (it drops finished ones and lists new ones
                // late). After that it stays as set, even if that count changes.
                if (activity.viewBinding.pbDownload.max <= 0) {
                    // For example, with max still 0, progress 3 and 7 entries in currentDownloads,
                    // max becomes 10 and the bar shows 3 of 10.
                    val max = progress + PrefsHolder.defaultInstance.currentDownloads.size
                    activity.viewBinding.pbDownload.max = max
                }
                activity.viewBinding.pbDownload.progress = progress
                return Unit
            }

            10 -> {
                val state = p0 as PlaybackState?

                when (state) {
                    // PLAYING restarts the periodic progress updates, refreshes once immediately
                    // and stops the loading spin.
                    PlaybackState.PLAYING -> {
                        activity.scheduleProgressUpdate()
                        activity.updateProgress(true)
                        activity.viewBinding.ivChangePlaying.clearAnimation()
                        activity.viewBinding.ivChangePlaying.setImageResource(2131231647)
                    }

                    // LOADING swaps in a spinner icon and rotates it with the activity's shared
                    // animation until another state clears it.
                    PlaybackState.LOADING -> {
                        activity.viewBinding.ivChangePlaying
                            .setImageResource(2131231644)
                        activity.viewBinding.ivChangePlaying
                            .startAnimation(activity.rotateAnimation)
                    }

                    else -> {
                        // Null and every other state stop the spin and show the idle icon.
                        activity.viewBinding.ivChangePlaying.clearAnimation()
                        activity.viewBinding.ivChangePlaying.setImageResource(2131231642)
                    }
                }
                return Unit
            }

            11 -> {
                val dialog = AudioOptionsDialog(
                    activity,
                    AudioOptionMode.SPEED,
                    null
                )
                // ToggleCallback kind 1 refreshes the speed label whenever the dialog reports a
                // value.
                dialog.valueListener = ToggleCallback(activity, 1)
                runCatching { dialog.show() }
                return Unit
            }

            12 -> {
                // A null value counts as not playing, so the first toggle gives true. The
                // controller's looping flag mirrors the new value.
                val playing = !(activity.viewModel.playingLive.value ?: false)
                activity.viewModel.playingLive.value = playing
                activity.viewModel.controller.looping = playing
                return Unit
            }

            else -> {
                // Any kind not handled above, not only 13, opens the sleep timer dialog, wired to
                // ToggleCallback kind 0.
                val dialog = AudioOptionsDialog(
                    activity,
                    AudioOptionMode.TIMER,
                    null
                )
                dialog.valueListener = ToggleCallback(activity, 0)
                runCatching { dialog.show() }
                return Unit
            }
        }
    }
}
