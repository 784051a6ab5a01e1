/*
 * Loads an ad for the BaseAdRequest kept in holder and reports how the load ended, using the
 * String value of the Lazy in payload as the session id; the first read computes it and later
 * reads reuse it. load validates the request's priority, then observes the AdLoadRequest the
 * subclass builds. reportSuccess and reportFailure each run a SessionTask on the main thread,
 * clear the scene cache and send an AdLoadedEvent.
 */
package app.adloader

import android.os.SystemClock
import app.ads2.AdLoadGate
import app.ads2.AdLoadListener2
import app.ads2.AdLoadRequest
import app.ads2.AdLoadedEvent
import app.ads2.BaseAdRequest
import app.ads2.CallbackDispatcher
import app.ads2.ClosureInvoker
import app.ads2.SessionTask
import app.ads2.TrafficTask
import app.ads2.Version
import app.ads2.clearSceneCache
import app.ads2.runOnMainThread
import app.tasks.LoaderTask

abstract class AdLoader2 {

  @JvmField var holder: Any? = null
  @JvmField var payload: Any? = null

  constructor(parameter: BaseAdRequest) {
    holder = parameter
    payload = lazy(TrafficTask(this, 1))
  }

  fun reportFailure(code: Int, message: String, version: Version?) {
    val sessionId = (payload as Lazy<*>).value as String
    runOnMainThread(SessionTask(sessionId, 1))
    val envContext2 =  holder as BaseAdRequest
    clearSceneCache(envContext2.sceneName)
    // Time since the request's timeMillis on the elapsedRealtime clock: 10000 then and 12500 now
    // gives 2500.
    val waitTime = SystemClock.elapsedRealtime() - envContext2.timeMillis
    AdLoadedEvent(
      envContext2.sessionId,
      envContext2.sceneName,
      envContext2.adUnitId,
      null,
      null,
      envContext2.sceneIndex,
      envContext2.priority,
      waitTime,
      code,
      message,
      null,
      version
    ).send()
  }

  abstract fun createQueue(): AdLoadRequest

  fun load(container: Any?, callback: AdLoadListener2) {
    // Priority 2, 5 and 66 go straight on, 26 first runs the TrafficTask action, and any other
    // value, such as 7, throws before createQueue is called.
    val network = (holder as BaseAdRequest).priority
    val action: () -> Any? = TrafficTask(this, 0)
    if (network != 2 && network != 5) {
      if (network != 26) {
        if (network != 66) {
          throw IllegalStateException("Unknown networkId: $network.")
        }
      } else {
        action.invoke()
      }
    }
    val queue: AdLoadRequest = createQueue()
    val task = LoaderTask(this, container, callback, 6)
    queue.observe(CallbackDispatcher(task, 0))
  }

  abstract fun showAd(container: Any?, callback: AdLoadListener2?)

  fun reportSuccess(code: Int, adSourcePlacementId: String, price: Double?, version: Version?) {
    val sessionId = (payload as Lazy<*>).value as String
    runOnMainThread(SessionTask(sessionId, 1))
    val envContext2 =  holder as BaseAdRequest
    clearSceneCache(envContext2.sceneName)
    val waitTime = SystemClock.elapsedRealtime() - envContext2.timeMillis
    // A success always carries status 200 and an empty message; the loader's code goes in the slot
    // that failures leave null.
    AdLoadedEvent(
      envContext2.sessionId,
      envContext2.sceneName,
      envContext2.adUnitId,
      adSourcePlacementId,
      code,
      envContext2.sceneIndex,
      envContext2.priority,
      waitTime,
      200,
      "",
      price,
      version
    ).send()
  }

  companion object {
    @JvmStatic
    fun loadNetworkAd(
      adLoader: AdLoader2,
      intermediate: Any?,
      callback: AdLoadListener2
    ) {
      val envContext2 =  adLoader.holder as BaseAdRequest
      // Any Throwable from loadWithSession becomes code -1016 and is sent as a failure event
      // before the callback hears it; an exception without a message gets one that embeds its
      // stack trace.
      runCatching {
        AdLoadGate.loadWithSession(
          (adLoader.payload as Lazy<*>).value as String,
          envContext2.adUnitId,
          ClosureInvoker(adLoader, intermediate, callback, 0)
        )
      }.onFailure {
        val errorCode = -1016;
        val message = it.message ?: "Error happened when network load: ${it.stackTraceToString()}"
        adLoader.reportFailure(errorCode, message, envContext2.scene)
        callback.onAdFailedToLoad(errorCode, message)
      }
    }

    @JvmStatic
    fun computeRatio(a: Int, b: Int, c: Int): Float {
      // Float division, so c = 0 yields Infinity or NaN, not an exception; 10, 4 and 3 give 2.0.
      return (a - b).toFloat() / c
    }
  }
}
