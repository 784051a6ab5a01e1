package app.chapters

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.book.Chapter
import app.util2.AppUtils
import com.garbetro.lannbible.player.BibleReadingActivity

/** The reading tab under the name DispatchLambda (kind 12) gives it. */
typealias ReaderFragment = ReaderPageFragment

/** The launcher that opens the audio Bible for a result. */
val ReaderPageFragment.launcher: ActivityResultLauncher<Intent>
    get() = activityResultLauncher

/** The chapter's number as the title shows it. */
val Chapter.chapterName: String
    get() = id.toString()

fun BibleReadingActivity.Companion.launchBibleReading(context: Context, launcher: ActivityResultLauncher<Intent>, chapter: Chapter) =
    AppUtils.launchBibleReading(context, launcher, chapter)
