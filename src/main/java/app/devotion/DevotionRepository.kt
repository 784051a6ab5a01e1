/*
 * Serves the daily devotion and prayer texts for the current app language and answers time-slot
 * and entry questions against the prayer-entry database. Each text is cached in memory.
 * getDevotionData and getPrayData first clear both caches when AppUtils reports a different
 * language. They then call refreshIfNewDay, which reloads the cache through the language-specific
 * DAO from getDatabase only when nothing is cached or the cached month and day differ from today.
 */
package app.devotion

import android.app.Application
import android.content.Context
import app.dao.PrayDevotionDao
import app.network.AppUtils
import com.garbetro.lannbible.module.pray.data.BaseData
import com.garbetro.lannbible.module.pray.data.DevotionData
import com.garbetro.lannbible.module.pray.data.PrayData
import com.garbetro.lannbible.module.pray.data.toDevotionData
import com.garbetro.lannbible.module.pray.data.toPrayData
import com.garbetro.lannbible.module.pray.db.PrayDatabase
import com.garbetro.lannbible.module.pray.db.PrayDevotionDb
import com.garbetro.lannbible.module.pray.db.PrayDevotionEsDb
import com.garbetro.lannbible.module.pray.db.PrayDevotionPtDb
import entity.PrayDayEntry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object DevotionRepository {
    var prayCache: PrayData? = null

    var devotionCache: DevotionData? = null

    /**
     * Starts as the language at object initialization, so the first call with an unchanged
     * language keeps nothing to clear anyway and skips the reset.
     */
    var cachedLocale: String? = AppUtils.supportedLanguage()

    fun getDevotionData(application: Application?): DevotionData? {
        val lang = AppUtils.supportedLanguage()

        // Clearing both caches here makes the other getter reload too, so the devotion and prayer
        // texts stay in the same language.
        if (lang != cachedLocale) {
            prayCache = null
            devotionCache = null
            cachedLocale = lang
        }

        // The lambda assigns the cache itself. If the query yields null, the cache stays null and
        // the next call queries again.
        refreshIfNewDay(devotionCache) { month, day -> devotionCache = getDatabase().getDevotion(month, day)?.toDevotionData() }

        return devotionCache
    }

    fun getPrayData(context: Context): PrayData? {
        val lang = AppUtils.supportedLanguage()

        if (lang != cachedLocale) {
            prayCache = null
            devotionCache = null

            cachedLocale = lang
        }

        refreshIfNewDay(prayCache) { month, day ->
            val database = getDatabase()
            // Two queries for the same date, differing only in the boolean flag, are combined into
            // one PrayData.
            prayCache = toPrayData(database.getPray(month, day, true), database.getPray(month, day, false))
        }

        return prayCache
    }

    // The day slot runs from midnight to 17:00, the night slot from 17:00 to midnight.
    fun getDayWindow(): Pair<Long, Long> {
        // For example, at 10:00 this returns 00:00 to 16:59:59.999, and at 20:00 it returns 17:00
        // to 23:59:59.999 of the same day.
        val cal = Calendar.getInstance(TimeZone.getDefault())

        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        val ms1 = cal.timeInMillis

        cal.set(Calendar.HOUR_OF_DAY, 17)
        val ms2 = cal.timeInMillis

        // Adding a day and then resetting the hour to 0 gives the next midnight, the end bound of
        // the night slot.
        cal.add(Calendar.DATE, 1)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        val ms3 = cal.timeInMillis

        val now = System.currentTimeMillis()

        val isMorning = now in ms1..ms2;

        return if (isMorning) (ms1 to ms2 - 1) else (ms2 to ms3 - 1)
    }

    // Queries the entries for the dates of the current week, Sunday to Saturday.
    suspend fun queryWeekEntries(types: ArrayList<Int>?): List<PrayDayEntry> {
        val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

        // With Sunday as the first day of the week, this moves to the current week's Sunday, which
        // can be earlier than today.
        val cal = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.SUNDAY;
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }

        val dates = mutableListOf<String>();

        // Produces seven consecutive yyyyMMdd strings, Sunday through Saturday.
        for (day in 0..6) {
            val date = formatter.format(cal.time)
            dates.add(date)
            cal.add(Calendar.DAY_OF_WEEK, 1)
        }

        // A null list falls back to types 1 and 2, the same pair countEntries uses.
        val typeList = types ?: arrayListOf(1, 2)

        val db = PrayDatabase.instance().prayDao()

        return db.queryWeekPrayEntries(typeList, dates)
    }

    fun formatDate(l: Long): String {
        val cal = Calendar.getInstance()

        // Zeroing the time fields below does not change the yyyyMMdd output, which is the local
        // date of l.
        cal.timeInMillis = l

        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        val f = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(cal.time)

        return f
    }

    fun isMorning(): Boolean {
        val calendar = Calendar.getInstance(TimeZone.getDefault())

        // Hours 0 to 16 count as morning, matching the 17:00 split in getDayWindow.
        return calendar[Calendar.HOUR_OF_DAY] in 0..16;
    }

    fun refreshIfNewDay(data: BaseData?, cb: (Int, Int) -> Unit) {
        val nt = Calendar.getInstance(TimeZone.getDefault())

        // Calendar.MONTH is zero-based, hence the +1 to compare with the stored month.
        val curMonth = nt[Calendar.MONTH] + 1
        val curDay = nt[Calendar.DATE]

        // Only month and day are compared, so an entry cached on the same date of another year
        // counts as current.
        if (data == null || data.day != curDay || curMonth != data.month) {
            cb(curMonth, curDay)
        }
    }

    fun getDatabase(): PrayDevotionDao {
        val lang = AppUtils.supportedLanguage()

        // The DAO is chosen anew on every call, so a language change takes effect right away.
        // Unknown codes use the default database.
        return when (lang) {
            "es" -> {
                PrayDevotionEsDb.instance.devotionDao()
            }

            "pt" -> {
                PrayDevotionPtDb.instance.devotionDao()
            }

            else -> {
                PrayDevotionDb.instance.devotionDao()
            }
        }
    }

    suspend fun countEntries() = PrayDatabase.instance().prayDao().queryPrayEntries(arrayListOf(1, 2), null).size

    suspend fun hasEntriesToday() = PrayDatabase.instance().prayDao().queryPrayEntries(arrayListOf(3), formatDate(System.currentTimeMillis())).isNotEmpty()

    suspend fun hasEntriesThisSlot() = PrayDatabase.instance().prayDao().queryPrayEntries(arrayListOf(if (isMorning()) 1 else 2), formatDate(System.currentTimeMillis())).isNotEmpty()
}
