package app.adloader

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.view.MenuItem
import app.ads2.AdLoadGate
import app.ads2.AdLoadListener2
import app.ads2.AdLoadRequest
import app.ads2.AdLoadedEvent
import app.ads2.AdQueue
import app.ads2.BaseAdRequest
import app.ads2.CallbackDispatcher
import app.ads2.ClosureInvoker
import app.ads2.LoaderAction
import app.ads2.SessionTask
import app.ads2.Version
import app.ads2.clearSceneCache
import app.ads2.runOnMainThread
import app.collection.ItemMap
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.loader.ModelLoader
import app.mediastore.MultiModelLoader
import app.menu.SupportMenuItem
import app.menuitem.MenuItemWrapper
import app.receiver.AdReceiver
import app.savedstate.ReceiverHost
import app.tasks.LoaderTask
import java.io.File

/**
 * What holder and payload contain depends on the constructor. Each method casts them to what its
 * constructor set: the reports need a BaseAdRequest holder and a Lazy payload.
 */
abstract class AdLoader2 : LoaderFactory {

  @JvmField var holder: Any? = null
  @JvmField var payload: Any? = null

  constructor(parameter: BaseAdRequest) {
    holder = parameter
    // The lazy session id is computed on first access, then reused by both reports and
    // loadNetworkAd.
    payload = lazy(LoaderAction(this, 1))
  }

  constructor(size: Int) {
    payload = arrayListOf<LoadSlot>().apply {
      for (index in 0 until size) {
        add(LoadSlot())
      }
    }
  }

  abstract fun getFormat(): Int

  constructor(host: ReceiverHost) {
    payload = host
  }

  abstract fun createIntentFilter(): IntentFilter

  constructor(c: Context) {
    holder = c
  }

  constructor(c: Context, type: Class<*>) {
    holder = c
    payload = type
  }

  abstract fun prepare()

  abstract fun setConfig(config: AdConfig?)

  abstract fun pause()

  abstract fun stop()

  abstract fun dispose()

  abstract fun reset()

  fun reportFailure(code: Int, message: String, version: Version?) {
    val sessionId = (payload as Lazy<*>).value as String
    runOnMainThread(SessionTask(sessionId, 1))
    val envContext2 =  holder as BaseAdRequest
    clearSceneCache(envContext2.sceneName)
    // This is milliseconds on the boot-based clock, so it is only meaningful if timestamp was
    // taken from elapsedRealtime too.
    val waitTime = SystemClock.elapsedRealtime() - envContext2.timestamp
    AdLoadedEvent(
      envContext2.channelId,
      envContext2.sceneName,
      envContext2.adUnitId,
      null,
      null,
      envContext2.adIndex,
      envContext2.priority,
      waitTime,
      code,
      message,
      null,
      version
    ).send()
  }

  override fun build(pool: LoaderRegistry): ModelLoader<*> {
    val fileClass = File::class.java
    val type = payload as Class<*>
    val fileLoader = pool.buildLoader(fileClass, type)
    val uriLoader = pool.buildLoader(Uri::class.java, type)
    val context = holder as Context
    return MultiModelLoader(context, fileLoader, uriLoader, type)
  }

  fun wrapMenuItem(item: MenuItem): MenuItem {
    if (item is SupportMenuItem) {
      if (payload == null) {
        payload = ItemMap()
      }
      val map = payload as ItemMap
      // Wrappers are cached per item, so repeated calls return the same wrapper. Items that are
      // not SupportMenuItem pass through unwrapped.
      var wrapped = map.get(item) as MenuItem?
      if (wrapped == null) {
        wrapped = MenuItemWrapper(holder as Context, item)
        map.put(item, wrapped)
      }
      return wrapped
    }
    return item
  }

  fun unregister() {
    val receiver = holder as AdReceiver?
    if (receiver != null) {
      // Android throws IllegalArgumentException for a receiver that is not registered. The holder
      // is cleared either way.
      try {
        (payload as ReceiverHost).context.unregisterReceiver(receiver)
      } catch (e: IllegalArgumentException) {
        // The receiver was not registered.
      }
      holder = null
    }
  }

  abstract fun createQueue(): AdLoadRequest

  fun load(container: Any?, callback: AdLoadListener2) {
    val network = (holder as BaseAdRequest).priority
    val action: () -> Any? = LoaderAction(this, 0)
    // Priority 26 runs the action before loading. 2, 5 and 66 load directly. Any other value
    // throws before a queue is created.
    if (network != 2 && network != 5) {
      if (network != 26) {
        if (network != 66) {
          throw IllegalStateException("Unknown networkId: $network.")
        }
      } else {
        action.invoke()
      }
    }
    val queue: AdQueue = createQueue()
    val task = LoaderTask(this, container, callback, 6)
    queue.observe(CallbackDispatcher(task, 0))
  }

  abstract fun startLoading()

  abstract fun showAd(container: Any?, callback: AdLoadListener2?)

  fun reportSuccess(code: Int, adSourcePlacementId: String, price: Double?, version: Version?) {
    val sessionId = (payload as Lazy<*>).value as String
    runOnMainThread(SessionTask(sessionId, 1))
    val envContext2 =  holder as BaseAdRequest
    clearSceneCache(envContext2.sceneName)
    val waitTime = SystemClock.elapsedRealtime() - envContext2.timestamp
    AdLoadedEvent(
      envContext2.channelId,
      envContext2.sceneName,
      envContext2.adUnitId,
      adSourcePlacementId,
      code,
      envContext2.adIndex,
      envContext2.priority,
      waitTime,
      200,
      "",
      price,
      version
    ).send()
  }

  fun registerReceiver() {
    // Dropping an earlier registration leaves holder null, so a new receiver is made on every
    // call. With no actions nothing is registered.
    unregister()
    val c = createIntentFilter()
    if (c.countActions() == 0) {
      return
    }
    if (holder == null) {
      holder = AdReceiver(this, 3)
    }
    (payload as ReceiverHost).context.registerReceiver(holder as AdReceiver, c)
  }

  companion object {
    @JvmStatic
    fun loadNetworkAd(
      adLoader: AdLoader2,
      intermediate: Any?,
      callback: AdLoadListener2
    ) {
      val envContext2 =  adLoader.holder as BaseAdRequest
      // Any throwable from the gate becomes failure -1016. It is reported first and then passed to
      // the callback, and a missing message falls back to the stack trace.
      runCatching {
        AdLoadGate.loadWithSession(
          (adLoader.payload as Lazy<*>).value as String,
          envContext2.adUnitId,
          ClosureInvoker(adLoader, intermediate, callback, 0)
        )
      }.onFailure {
        val errorCode = -1016;
        val message = it.message ?: "Error happened when network load: ${it.stackTraceToString()}"
        adLoader.reportFailure(errorCode, message, envContext2.version)
        callback.onAdFailedToLoad(errorCode, message)
      }
    }

    @JvmStatic
    fun computeRatio(a: Int, b: Int, c: Int): Float {
      // The Int subtraction happens before the float conversion. (30, 10, 40) gives 0.5, and c = 0
      // gives infinity or NaN.
      return (a - b).toFloat() / c
    }
  }
}
