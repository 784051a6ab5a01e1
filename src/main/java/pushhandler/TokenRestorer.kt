/*
 * Loads the last bound token and its bind time into FBMsgService so that TokenBinder's skip check
 * holds across restarts, then requests a token now and again after 2 seconds.
 */
package pushhandler

import app.network.PreferenceStore
import com.garbetro.lannbible.push.FBMsgService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.restoreToken() {
    val secondarySharedPreference = PreferenceStore.secondaryInstance
    FBMsgService.lastReceivedTime = secondarySharedPreference.readLong("sp_last_bind_token_time", 0L)
    FBMsgService.currentToken = secondarySharedPreference.readString("sp_last_bind_token_text", "") ?: ""
    FBMsgService.retryPolicy.requestFcmToken(null)
    MainScope().launch {
        delay(2000L)
        FBMsgService.retryPolicy.requestFcmToken(null)
    }
}
