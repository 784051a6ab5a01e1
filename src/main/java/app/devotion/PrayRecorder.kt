/*
 * Sends one time slot's prayer text to a remote endpoint, checks a timezone value remotely, and
 * keeps per-day counters in preferences. The counter keys end in the ISO date. Both network calls
 * return false when requestData yields null.
 */
package app.devotion

import app.network.BibleApi
import app.network.PreferenceStore
import app.network.readIntPref
import com.garbetro.lannbible.module.pray.data.PrayData
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class PrayRecorder {
    suspend fun uploadPrayData(prayData: PrayData, sourceLanguage: String, isNight: Boolean, url: String): Boolean {
        val params = hashMapOf<String, Any>()
        // The same isNight flag chooses n over m and sets the slot label to "night" instead of
        // "day".
        val detail = if (isNight) prayData.n else prayData.m

        params["mldgCgox"] = url
        params["ycfLhrd"] = if (isNight) "night" else "day"
        params["gymmb"] = detail.daily
        params["ivzsbNjmy"] = 0
        params["mldgbp"] = detail.content
        params["kyyaocuzy"] = detail.index
        params["tplpxphiupr"] = detail.inspiration
        params["kyytbeotoq"] = sourceLanguage

        return BibleApi.requestData("/auctb/skcfao/qxxsadnznp/cochiy", params, Boolean::class.java) ?: false
    }

    suspend fun checkTimezone(l: Long): Boolean {
        val params = hashMapOf<String, Any>("tz" to l)

        return BibleApi.requestData("/auctb/skcfao/qxxsadnznp/bbvdiy", params, Boolean::class.java) ?: false
    }

    suspend fun incrementQuizProgress() {
        val store = PreferenceStore.secondaryInstance;

        // The date suffix gives each day a new key, so the count starts again from 0 every day.
        val key = "quiz_progress_" + LocalDate.now().format(DateTimeFormatter.ISO_DATE)

        val progress = store.readInt(key, 0) + 1;
        val nextKey = key

        store.writeInt(nextKey, progress)
    }

    companion object {
        val instance = PrayRecorder()
        val altInstance = PrayRecorder()

        /**
         * Returns true only if the stored value is exactly 1. A read exception gives false. A null
         * prefix appears as "null" in the key.
         */
        fun checkFlag(prefix: String?, sub: String): Boolean {
            val key = "${prefix}_${sub}_${LocalDate.now().format(DateTimeFormatter.ISO_DATE)}"
            return try {
                readIntPref(key, 0) == 1
            } catch (e: Exception) { false }
        }
    }
}
