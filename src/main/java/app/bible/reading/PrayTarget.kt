/*
 * Morning and night prayer reminders share one implementation. PrayTargetAlt overrides the keys,
 * the prayer data source and the slot test, and keeps createView unchanged. shouldNotify requires
 * the notifier's time slot before the base checks apply. createView draws the prayer text and
 * starts a main-scope job on the returned view. openTarget posts the notification from an IO
 * coroutine, and the night version goes through PrayNotifyWithSkipJob instead.
 */
package app.bible.reading

import android.os.Bundle
import android.view.View
import app.devotion.DevotionRepository
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.data.DetailPrayData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Morning prayer reminder, shown in the morning slot only.
 */
open class PrayTarget : AbstractNotifier() {

    override fun prepare() {
        timeKey = "bible_morning_pray_last_show_time_long"
        countKey = "bible_morning_pray_notify_show_count"
        type = MorningPrayNotice
    }

    open fun prayData(): DetailPrayData? = DevotionRepository.getPrayData(BibleApplication.get())?.m

    open fun isInSlot(): Boolean = DevotionRepository.isMorning()

    fun notificationKey(): String? = getTag()

    /**
     * isInSlot is tested first, so the base checks only run inside this notifier's slot; the two
     * classes test opposite answers of isMorning.
     */
    override fun shouldNotify(): Boolean = isInSlot() && super.shouldNotify()

    override fun createView(data: Bundle?): View? {
        val prayData = prayData() ?: return null
        // The title follows type, which prepare set, so the night subclass gets its own title
        // without overriding createView.
        val title = if (type == MorningPrayNotice) R.string.bible_pray_morning else R.string.bible_pray_night
        val view = noticeView(BibleApplication.get().getString(title), prayData.daily, prayData.index)
        // The view is returned at once, and PrayStatusTextJob works on it afterwards on the main
        // scope.
        MainScope().launch { PrayStatusTextJob(view)(this) }
        return view
    }

    override fun openTarget(source: String, pushId: String?) {
        val prayData = prayData() ?: return
        CoroutineScope(Dispatchers.IO).launch { PrayNotifyJob(source, prayData, this@PrayTarget, pushId)(this) }
    }
}

/**
 * Night prayer reminder, shown outside the morning slot.
 */
class PrayTargetAlt : PrayTarget() {

    override fun prepare() {
        timeKey = "bible_night_pray_last_show_time_long"
        countKey = "bible_night_pray_notify_show_count"
        type = NightPrayNotice
    }

    /**
     * Reads the n part of the same prayer data, where the morning reminder reads m.
     */
    override fun prayData(): DetailPrayData? = DevotionRepository.getPrayData(BibleApplication.get())?.n

    override fun isInSlot(): Boolean = !DevotionRepository.isMorning()

    override fun openTarget(source: String, pushId: String?) {
        val prayData = prayData() ?: return
        CoroutineScope(Dispatchers.IO).launch { PrayNotifyWithSkipJob(source, prayData, this@PrayTargetAlt, pushId)(this) }
    }
}
