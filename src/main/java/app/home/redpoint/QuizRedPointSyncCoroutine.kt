/*
 * Loads the stored quiz tab red point value into BottomNavigationLayout.defaultLongValue, using 0
 * if none is stored.
 */
package app.home.redpoint

import app.network.PreferenceStore
import com.garbetro.lannbible.module.main.bottom_navigation.BottomNavigationLayout

suspend fun syncQuizRedPoint() {
    BottomNavigationLayout.defaultLongValue = PreferenceStore.secondaryInstance.readLong("home_tab_quiz_red_point", 0L)
}
