/*
 * Notifier whose overlay shows how many minutes have been read today. prepare sets the time key,
 * count key and notice type for AbstractNotifier. createView inflates the layout, wires the close
 * button and fills in the minutes text. openTarget does nothing.
 */
package app.bible.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.database.ReaderHub
import app.floatwindow.OverlayWindowHelper
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.databinding.FragmentTodayReadingBinding

/**
 * 今日阅读提示
 */
class TodayReadingFragment : AbstractNotifier() {

    override fun prepare() {
        timeKey = "bible_today_reading_last_show_time_long"
        countKey = "bible_today_reading_notify_show_count"
        type = TodayReadingNotice
    }

    override fun openTarget(source: String, pushId: String?) {
    }

    override fun createView(bundle: Bundle?): View {
        val binding = FragmentTodayReadingBinding.inflate(LayoutInflater.from(BibleApplication.get()))

        // 关闭按钮
        binding.btnClose.setOnClickListener {
            // Closing both removes the overlay and resets the shared isShowing flag.
            OverlayWindowHelper.removeOverlay()
            AbstractNotifier.isShowing.set(false)
        }

        // 动态显示阅读时长
        val tvReadingTime = binding.tvReadingTime
        val store = ReaderHub.store
        // A missing store gives 0 and is shown as 0 minutes.
        val durationMs = store?.readStartTime ?: 0L
        // Integer division truncates, so 150000 ms gives 150 s and then 2 minutes.
        val minutes = (durationMs / 1000 / 60).toInt()
        // minutes serves both as the plural selector and as the format argument.
        tvReadingTime.text = BibleApplication.get().resources.getQuantityString(
            R.plurals.today_reading_time_spent, minutes, minutes
        )

        return binding.root

    }


}
