/*
 * Holds the audio player screen's views in read-only properties that are handed in ready-made, so
 * the class finds no views itself. getRoot returns the ConstraintLayout passed first, and
 * progressBar is a second name for pbDownload, so both reach the same indicator.
 */
package app.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.widget.DefaultToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator

/** Views of activity_bible_reading (the audio player), bound by app.download.ReadingBindingInflater. */
class ActivityBibleReadingBinding(
    private val rootView: ConstraintLayout,
    val loadingView: View,
    val pbDownload: CircularProgressIndicator,
    val ivChangePlaying: AppCompatImageView,
    val ivDownload: AppCompatImageView,
    val ivOneLooper: AppCompatImageView,
    val ivPlayNext: AppCompatImageView,
    val ivPlayPrev: AppCompatImageView,
    val ivSoundType: AppCompatImageView,
    val ivTimer: AppCompatImageView,
    val seekBar: AppCompatSeekBar,
    val recyclerView: RecyclerView,
    val tvLoadingStatus: AppCompatTextView,
    val toolbar: DefaultToolbar,
    val tvCurrentTime: AppCompatTextView,
    val tvDuration: AppCompatTextView,
    val tvPlaySpeed: TextView,
    val tvPreset: TextView,
    val tvSleepTimer: AppCompatTextView,
) : ViewBinding {
    /**
     * Kotlin lets an override narrow ViewBinding's View return type to ConstraintLayout, so
     * callers get layout methods on the root without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /** The download ring, as ReadingCallback (kind 4) names it. */
    val progressBar get() = pbDownload
}
