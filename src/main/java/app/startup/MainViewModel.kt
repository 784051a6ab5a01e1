/*
 * Holds main-screen state as LiveData: the selected tab, the new-day flag, the chat red dot and
 * prayEnabled. Selecting a tab also refreshes the two flags.
 */
package app.startup

import android.app.Application
import android.os.Looper
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.PreferenceStore
import com.garbetro.lannbible.module.main.bottom_navigation.BottomNavigationLayout
import kotlinx.coroutines.runBlocking

class MainViewModel(application: Application) : AndroidViewModel(application) {

    val selectedTab = MutableLiveData<Int>()
    val newDayFlag = MutableLiveData(true)

    val chatRedDot = MutableLiveData(true)

    val prayEnabled = MutableLiveData<Boolean>()

    fun refreshStatus() {
        // True when the stored timestamp falls on a day other than today.
        newDayFlag.postValue((!DateUtils.isToday(BottomNavigationLayout.defaultLongValue)))
        val hadRead = try {
            // runBlocking blocks the calling thread, the main thread included, until the
            // preference read returns.
            runBlocking {
                PreferenceStore.secondaryInstance.readBoolean("home_tab_chat_red_point_showed", false)
            }
        } catch (e: Exception) {
            false
        }
        chatRedDot.postValue(!hadRead)
    }

    fun selectTab(index: Int) {
        // LiveData.setValue may only be called on the main thread; other threads must post.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            selectedTab.value = index
        } else {
            selectedTab.postValue(index)
        }
        refreshStatus()
    }
}
