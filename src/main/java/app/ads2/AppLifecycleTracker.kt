/*
 * Receives activity lifecycle callbacks once registered with the Application. It keeps a stack of
 * live activities and counts started activities to flip Ads.isForeground. It notifies
 * java.util.Observable observers on every resume. The first activity creation in the process also
 * schedules a delayed analytics task, and every creation calls startOnce on two ad components
 * before the activity is pushed and announced.
 */
package app.ads2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Observable
import java.util.Stack
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object AppLifecycleTracker : Observable(), Application.ActivityLifecycleCallbacks {
    var startedCount = 0
    var inForeground = false
    /**
     * Starts true, so a stop that comes before any resume can still move the app to background.
     */
    var paused = true

    val activityStack: Stack<Activity> = Stack<Activity>()
    @JvmStatic
    val topActivity: Activity? get() = if (activityStack.isEmpty()) null else activityStack.lastElement()
    val activityListener = ActivityNotifier()

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // compareAndSet lets only the first creation schedule the 5-second task, even if creations
        // race across threads.
        if (HttpRequestCache.started.compareAndSet(false, true)) {
            AnalyticsVendorNotifier.schedule(5.toDuration(DurationUnit.SECONDS).inWholeMilliseconds, PredicateFunction(16))
        }
        CeilAdPool.INSTANCE.startOnce()
        FloorLoadStrategy.INSTANCE.startOnce()
        activityStack.add(activity)
        activityListener.notifyActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true
    }

    override fun onActivityResumed(activity: Activity) {
        paused = false
        // Observable sends nothing unless setChanged is called before notifyObservers.
        setChanged()
        notifyObservers(activity)
        // The consent form is shown only when the resumed activity's class is exactly the
        // platform's activity class.
        if (getPlatform().activityClass == activity::class.java) {
            ConsentFormRequest.show(ConsentFormShowParameter(activity))
        }
    }


    override fun onActivityStarted(activity: Activity) {
        startedCount++
        val turnToForeground = !inForeground
        inForeground = true
        if (turnToForeground) {
            Ads.isForeground = true
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0 && inForeground && paused) {
            inForeground = false
            Ads.isForeground = false
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
