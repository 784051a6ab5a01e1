package privacy

import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stores the agreement given on the splash's privacy panel; PrivacySplashLoader reads it on the next start. */
class PrivacyAgreeJob(kind: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreferenceStore.secondaryInstance.writeBoolean(KEY, true)
    }

    companion object {
        const val KEY = "privacy_agreed"
    }
}
