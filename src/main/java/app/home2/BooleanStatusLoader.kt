/*
 * Posts whether DevotionRepository has entries today to loaded, wrapped in a DevotionState.
 */
package app.home2

import app.daily.DevotionState
import app.devotion.DevotionRepository

class BooleanStatusLoader(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        val isToday = DevotionRepository.hasEntriesToday()
        owner.loaded.postValue(DevotionState(isDateMatched = isToday))
        return
    }
}
