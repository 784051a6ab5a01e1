package privacy

import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the stored privacy agreement into the view model; PrivacyGuideActions(3) observes it. */
class PrivacySplashLoader(private val viewModel: PrivacySplashViewModel, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isNewUser.postValue(PreferenceStore.secondaryInstance.readBoolean(PrivacyAgreeJob.KEY, false))
    }
}
