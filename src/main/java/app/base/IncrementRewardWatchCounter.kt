/*
 * Does the same increment as IncrementCounterByKey, fixed to
 * NewUserTracker.day0RewardWatchCountKey. A missing count reads as 0, so the first call stores 1,
 * and counterRef receives each new total.
 */
package app.base

import androidx.datastore.preferences.core.MutablePreferences
import com.garbetro.lannbible.base.NewUserTracker
import kotlin.jvm.internal.Ref

/**激励视频观看次数加一*/
class IncrementRewardWatchCounter(
    private val counterRef: Ref.IntRef
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key = NewUserTracker.day0RewardWatchCountKey
        val currentCount = preferences[key] ?: 0
        val newCount = currentCount + 1
        counterRef.element = newCount // 写入引用
        preferences[key] = newCount   // 写入 DataStore
    }
}
