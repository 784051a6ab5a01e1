/*
 * Wraps many single-call callbacks in one Runnable type. The kind code picks the branch, and
 * target and arg are cast back to the receiver and argument that branch needs, so one class can be
 * posted to an executor or Handler for many call sites. Most branches forward straight to a method
 * of a library or SDK class, while a few settle a task, open preferences or update several fields
 * first. A kind paired with the wrong target or arg type fails with a ClassCastException when run,
 * not when built.
 */
package app.dispatch

import A7.j_2

import B7.f_2

import J4.r_2

import N4.w_2

import U2.N_2

import X4.O_2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.MotionEvent
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView

import androidx.activity.H
import androidx.activity.o_2
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor

import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.google.ads.mediation.bigoads.BigoAdsCustomEvent
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.store.core.api.Store
import com.vungle.ads.VungleError
import com.vungle.ads.internal.BannerAdImpl
import com.vungle.ads.internal.`BannerAdImpl$adPlayCallback$1`
import com.vungle.ads.internal.persistence.FilePreferences

import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

import w2.p_2
import w2.u_2

// Runs one of several merged callbacks, chosen by kind.
class DispatchRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        // Only codes 0 to 28 have their own branch; any other code, negative or larger, reaches
        // the final banner-error branch.
        when (kind) {
            0 -> (target as j_2).b(arg as f_2)
            1 -> (target as D.b_2).h(arg as Typeface)
            2 -> (target as I7.e_2).g(arg as I7.b_2, Unit)
            // Any Exception thrown by the call fails the waiting Task instead of escaping the
            // runnable, and a normal return completes the Task with that value.
            3 -> {
                val ref = @Suppress("UNCHECKED_CAST") (arg as TaskCompletionSource<Any?>)
                val resolvedTarget = target as FirebaseMessaging
                try {
                    ref.setResult(resolvedTarget.a())
                } catch (e: Exception) {
                    ref.setException(e)
                }
            }
            // Uses the same settle-or-fail pattern as kind 3, for a different receiver.
            4 -> {
                val ref = @Suppress("UNCHECKED_CAST") (arg as TaskCompletionSource<Any?>)
                val resolvedTarget = target as r_2
                try {
                    ref.setResult(resolvedTarget.a())
                } catch (e: Exception) {
                    ref.setException(e)
                }
            }
            5 -> {
                val resolvedTarget = target as w_2
                val context = arg as Context?
                if (resolvedTarget.a == null && context != null) {
                    // Mode 0 is Context.MODE_PRIVATE.
                    resolvedTarget.a = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            6 -> Store.a(target as Int?, arg as String)
            7 -> FilePreferences.a(target as FilePreferences, arg as Serializable)
            8 -> {
                val appStartTrace = target as AppStartTrace
                // The builder in arg is built only when the runnable executes, so any changes made
                // to it after posting and before execution are included.
                val traceMetric = (arg as O_2).build() as TraceMetric
                appStartTrace.u.c(traceMetric, X4.j_2.FOREGROUND_BACKGROUND)
            }
            9 -> {
                val resolvedTarget = target as N_2
                val bufferedPositionUs = resolvedTarget.K
                val positionInfo = arg as u_2
                // The assignments depend on each other in order. This one reads K, the next reads
                // the position info, and the flag after that combines Y with the same sentinel
                // constant.
                resolvedTarget.R = if (bufferedPositionUs == null) positionInfo else p_2(-9223372036854775807L)
                resolvedTarget.S = positionInfo.i()
                resolvedTarget.T = !resolvedTarget.Y && positionInfo.i() == -9223372036854775807L
                // U follows the flag just computed: 7 when it is true, otherwise 1.
                resolvedTarget.U = if (resolvedTarget.T) 7 else 1
                resolvedTarget.z.s(
                    resolvedTarget.S,
                    positionInfo.g(),
                    resolvedTarget.T,
                )
                // The final call is made only while O is false, after all fields above are already
                // updated.
                if (!resolvedTarget.O) {
                    resolvedTarget.x()
                }
            }
            10 -> (target as V4.f_2).d((arg as V4.b_2).a, (arg as V4.b_2).b)
            // The receiver and the observer argument are forwarded unchanged to the accessor on
            // the same class.
            11 -> o_2.`_access$addObserverForBackInvoker`(target as o_2, arg as H)
            12 -> `MultiInstanceInvalidationClient$callback$1`.a(
                target as MultiInstanceInvalidationClient,
                arg as Array<String>,
            )
            13 -> TransactionExecutor.a(target as Runnable, arg as TransactionExecutor)
            // In this call the Runnable comes first and the executor second.
            14 -> ActivityHandler.U(arg as AdjustThirdPartySharing, target as ActivityHandler)
            // Here arg comes before target in the call, the reverse of kind 15 below.
            15 -> ActivityHandler.g(target as ActivityHandler, arg as AdjustConfig)
            16 -> AppLovinFullscreenActivity
                .b(target as AppLovinFullscreenActivity, arg as Long)
            17 -> com.applovin.impl.adview.a_2.a(target as com.applovin.impl.adview.a_2, arg as MotionEvent)
            18 -> com.applovin.impl.adview.a_2.t(target as com.applovin.impl.adview.a_2, arg as WebView)
            19 -> com.applovin.impl.adview.a_2.n(target as com.applovin.impl.adview.a_2, arg as AppLovinAd)
            20 -> com.applovin.impl.sdk.nativeAd.b_2.e(
                target as com.applovin.impl.sdk.nativeAd.b_2,
                arg as AppLovinNativeAdImpl,
            )
            21 -> ImageViewUtils.b(target as ImageView, arg as Bitmap)
            22 -> AppLovinAdapterAdViewListener
                .a(target as AppLovinAdapterAdViewListener, arg as AppLovinAd)
            23 -> BigoAdsCustomEvent.a(
                target as AtomicBoolean,
                @Suppress("UNCHECKED_CAST") (arg as ValueCallback<Boolean>),
            )
            24 -> UnityAdsImplementation.a(target as IUnityAdsLoadListener, arg as String)
            25 -> BiddingBaseManager.a(target as BiddingBaseManager, arg as BiddingSignals)
            // Kinds 25 and 26 call different static methods on the same manager, one with bidding
            // signals and one with a string.
            26 -> BiddingBaseManager.b(target as BiddingBaseManager, arg as String)
            27 -> ShowOperationState.b(target as ShowOperationState, arg as String)
            28 -> ShowOperationState.d(target as ShowOperationState, arg as UnityAds.UnityAdsShowCompletionState)
            else -> `BannerAdImpl$adPlayCallback$1`.e(target as BannerAdImpl, arg as VungleError)
        }
    }
}
