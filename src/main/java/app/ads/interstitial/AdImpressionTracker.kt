/*
 * Keeps a daily impression count per ad unit in shared preferences, under keys made of a constant,
 * "_of_" and the ad unit id; the object itself holds no count. getInstance gives one tracker per
 * id. ensureDailyReset zeroes the count whenever the stored date differs from getTodayDate, so
 * callers run it before they read or raise the count.
 */
package app.ads.interstitial

import android.content.Context
import app.ads2.getPlatform
import app.ads2.getTodayDate
import app.ads2.SceneAdManager

/**
 * 按广告位记录每日展示次数
 */
class AdImpressionTracker(adUnitId: String) {
    val adUnitId: String = adUnitId

    /**
     * 确保每日重置检查
     */
    fun ensureDailyReset() {
        val storage = getPlatform().cache
        val preferences = SceneAdManager.getSharedPrefs(storage.context as Context)
        val lastDate = synchronized(storage.lock) {
            preferences.getString(KEY_SOLDAVAN_ADX_AD_IMPRESSION_LAST_DATE + "_of_${adUnitId}", null)
        }

        val todayDate = getTodayDate()
        // A missing date, as on first use, also counts as a new day. The count is zeroed before
        // the new date is saved.
        if (lastDate == null || lastDate != todayDate) {
            // 新的一天，重置计数，更新日期

            // 重置展示次数
            val countPreferences = SceneAdManager.getSharedPrefs(storage.context as Context)
            synchronized(storage.lock) {
                val editor = countPreferences.edit()
                editor.putInt(KEY_SOLDAVAN_ADX_AD_IMPRESSION_COUNT + "_of_${adUnitId}", 0)
                editor.apply()
            }

            // 更新日期
            val datePreferences = SceneAdManager.getSharedPrefs(storage.context as Context)
            synchronized(storage.lock) {
                val editor = datePreferences.edit()
                editor.putString(KEY_SOLDAVAN_ADX_AD_IMPRESSION_LAST_DATE + "_of_${adUnitId}", todayDate)
                editor.apply()
            }
        }
    }

    companion object {
        private const val KEY_SOLDAVAN_ADX_AD_IMPRESSION_COUNT = "SoldavanAdxAdImpressionCount"

        private const val KEY_SOLDAVAN_ADX_AD_IMPRESSION_LAST_DATE = "SoldavanAdxAdImpressionLastDate"

        @JvmField
        val impressionCounts = LinkedHashMap<String, AdImpressionTracker>()

        /**
         * A repeated id gets back the tracker already in the map instead of a new one.
         */
        fun getInstance(adUnitId: String): AdImpressionTracker {
            return impressionCounts.getOrPut(adUnitId) { AdImpressionTracker(adUnitId = adUnitId) }
        }
    }
}
