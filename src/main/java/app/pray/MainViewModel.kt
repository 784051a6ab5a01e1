/*
 * Holds the main screen's pray data and first-open flag. initData fills isFirstOpen through
 * FirstOpenCheckAction. loadPrayData posts the converted pray data, or posts null when the
 * repository returns none.
 */
package app.pray

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devotion.DevotionRepository
import app.daily.PrayUiData
import com.garbetro.lannbible.module.pray.data.toPrayUIData
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    val prayData = MutableLiveData<PrayUiData?>()
    val isFirstOpen = MutableLiveData<Boolean>()

    fun initData() {
        viewModelScope.launch { FirstOpenCheckAction() }
    }

    fun loadPrayData() {
        viewModelScope.launch {
            prayData.postValue(DevotionRepository.getPrayData(getApplication<Application>())?.toPrayUIData())
        }
    }
}
