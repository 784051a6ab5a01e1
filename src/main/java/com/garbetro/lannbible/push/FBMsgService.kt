/*
 * Handles Firebase Cloud Messaging data messages: those carrying non-empty m1, s1, b1 and m2 are
 * logged as push_msg_received, their b1 JSON is read into a PushMessage, and type 372 goes to
 * dispatchPush on a main-thread coroutine. Token refreshes are logged and passed to the
 * companion's retryPolicy.
 */
package com.garbetro.lannbible.push

import app.base.AnalyticsTracker
import android.os.Bundle
import app.network.tagMap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.push.FcmBindingHelper
import app.push.PushMessage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONObject
import pushhandler.dispatchPush

class FBMsgService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        tagMap
        // The String entries of the message, without Firebase's own keys.
        val data = remoteMessage.data

        data.also { data ->
            try {
                // Nothing is parsed unless m1, s1, b1 and m2 are all present and non-empty;
                // otherwise the message is ignored with no analytics event.
                var title: String?
                var id: String?
                var msg: String?
                var msgType: String?
                var validVersionCode: String?
                if (data["m1"] != null && (data["m1"] as String?)?.isNotEmpty() ?: false &&
                    data["s1"] != null && (data["s1"] as String?)?.isNotEmpty() ?: false &&
                    data["b1"] != null && (data["b1"] as String?)?.isNotEmpty() ?: false &&
                    data["m2"] != null && (data["m2"] as String?)?.isNotEmpty() ?: false)
                {

                    title = data["m1"] as String
                    id = data["s1"] as String
                    msg = data["b1"] as String
                    msgType = data["m2"] as String
                    validVersionCode = data["v1"] as String?
                    // A malformed version code throws here and the message is dropped
                    validVersionCode?.toInt()

                    // The event is logged before parsing, so a message whose b1 is not valid JSON
                    // or whose m2 is not a number still counts as received.
                    val analyticEventBundle = Bundle()
                    analyticEventBundle.putString("id", id)
                    AnalyticsTracker.trackAnalyticsEvent(analyticEventBundle, "push_msg_received")

                    val jsonObject = JSONObject(msg)
                    val msgTypeInt = msgType.toInt()
                    // optString yields an empty string for a missing key, so absent payload fields
                    // reach PushMessage as empty strings.
                    val appName = jsonObject.optString("a1")
                    val packageName = jsonObject.optString("c1")
                    val abPartName = jsonObject.optString("c2")
                    val imgPath = jsonObject.optString("t1")
                    val bigImageUrl = jsonObject.optString("i1")
                    val modelName = jsonObject.optString("d1")
                    val storageLocation = jsonObject.optString("e1")

                    val msgDataItem = PushMessage(title,
                        id,
                        appName,
                        packageName,
                        abPartName,
                        imgPath,
                        bigImageUrl,
                        msgTypeInt,
                        modelName,
                        storageLocation)

                    // Only type 372 is dispatched; launch returns at once, so dispatchPush may
                    // still be running on the main dispatcher after this method returns.
                    when(msgTypeInt){
                        372->{

                            MainScope().launch { dispatchPush(msgDataItem) }
                        }

                        else->{}
                    }

                }
            } catch (t: Throwable) {
                // Any exception, from a non-numeric v1 or m2 or malformed JSON, ends handling of
                // this message without rethrowing.
                Result.failure<Unit>(t)
            }


        }

    }

    override fun onNewToken(token: String) {
        tagMap
        AnalyticsTracker.trackAnalyticsEvent(null, "fb_new_token")

            // The new token goes to the FcmBindingHelper shared through the companion object.
            retryPolicy.requestFcmToken(token)
    }

    companion object {
        val retryPolicy = FcmBindingHelper(29)
        var lastReceivedTime = 0L
        @Volatile
        var initialized = false
        val httpClient = OkHttpClient()

        var currentToken = ""
    }

}
