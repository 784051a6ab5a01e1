/*
 * Binds an FCM token on an IO coroutine, skipping the network call when the same token was bound
 * within the 12-hour window tracked in FBMsgService. On success it stores the time and token both
 * in FBMsgService and in the secondary preference store, so restoreToken can reload them later.
 * Each of the three exit paths clears FBMsgService.initialized.
 */
package pushhandler

import app.network.PreferenceStore
import app.network.ignoreTag
import app.push.FcmBindingHelper
import com.garbetro.lannbible.push.FBMsgService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TokenBinder : (String) -> Unit {
    override fun invoke(token: String) {
        // invoke returns at once; the bind runs in a new scope that nothing else holds or cancels.
        CoroutineScope(Dispatchers.IO).launch {
            val currentTime = System.currentTimeMillis()
            // The same token was already bound within the last 12 hours
            if (FBMsgService.lastReceivedTime != 0L
                && FBMsgService.currentToken.isNotEmpty()
                && FBMsgService.currentToken == token
                && currentTime >= FBMsgService.lastReceivedTime
                && currentTime - FBMsgService.lastReceivedTime <= 43200000L
            ) {
                ignoreTag({ "bindToken" }, { "push" })
                FBMsgService.initialized = false
                return@launch
            }
            // On failure the stored time and token stay as they were, so the next call tries the
            // bind again.
            if (!FcmBindingHelper.bindToken(FBMsgService.retryPolicy, token)) {
                ignoreTag({ "bindTokenFailed" }, { "push" })
                FBMsgService.initialized = false
                return@launch
            }
            FBMsgService.lastReceivedTime = System.currentTimeMillis()
            FBMsgService.currentToken = token
            val millis = System.currentTimeMillis()
            val secondarySharedPreference = PreferenceStore.secondaryInstance
            secondarySharedPreference.writeLong("sp_last_bind_token_time", millis)
            secondarySharedPreference.writeString("sp_last_bind_token_text", token)
            ignoreTag({ "bindTokenSuccess" }, { "push" })
            FBMsgService.initialized = false
        }
    }
}
