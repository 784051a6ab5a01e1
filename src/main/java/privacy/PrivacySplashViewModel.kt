package privacy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/** The splash's state. isNewUser carries whether the privacy terms were agreed before (true = agreed). */
class PrivacySplashViewModel : ViewModel() {
    val scope get() = viewModelScope
    val isNewUser = MutableLiveData<Boolean>()
}
