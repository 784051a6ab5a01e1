/*
 * Exposes devotion display data as LiveData. startLoadDevotion runs the load on the IO dispatcher
 * within viewModelScope, so the load is cancelled when the view model is cleared.
 */
package app.pray

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.garbetro.lannbible.module.pray.data.DevotionUIData

class DevotionViewModel(application: Application) : AndroidViewModel(application) {
    val devotion = MutableLiveData<DevotionUIData?>()

    fun startLoadDevotion() {
        viewModelScope.launch(Dispatchers.IO) { DevotionLoadAction(this@DevotionViewModel) }
    }
}
