/*
 * Saves BottomNavigationLayout.defaultLongValue as the quiz tab red point value in the secondary
 * store.
 */
package app.home.redpoint

import app.network.PreferenceStore
import com.garbetro.lannbible.module.main.bottom_navigation.BottomNavigationLayout

suspend fun writeQuizRedPoint() {
    PreferenceStore.secondaryInstance.writeLong("home_tab_quiz_red_point", BottomNavigationLayout.defaultLongValue)
}
