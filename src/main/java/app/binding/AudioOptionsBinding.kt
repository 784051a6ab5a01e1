package app.binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.widget.LinerScaleView
import com.google.android.material.progressindicator.LinearProgressIndicator

/** Views of audio_options (sleep timer, speed and download sheet), bound by app.download.AudioOptionsDialog. */
class AudioOptionsBinding(
    private val rootView: ConstraintLayout,
    val container: ConstraintLayout,
    val bookName: AppCompatTextView,
    val chapterCount: AppCompatTextView,
    val sizeText: AppCompatTextView,
    val progress: LinearProgressIndicator,
    val doneIcon: AppCompatImageView,
    val scaleView: LinerScaleView,
    val timerText: AppCompatTextView,
    val titleText: AppCompatTextView,
    val tvStartDownload: AppCompatTextView,
    val iconView: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The download toggle's text and the panel it shows, as ClickActionHandler names them. */
    val toggleText get() = tvStartDownload
    val panel get() = progress
}
