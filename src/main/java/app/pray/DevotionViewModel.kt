package app.pray

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.garbetro.lannbible.module.pray.data.DevotionUIData

class DevotionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null means no devotion data was found; filled by DevotionLoadAction.
     */
    val devotion = MutableLiveData<DevotionUIData?>()
}
