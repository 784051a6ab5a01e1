/*
 * Broadcasts an Activity to every observer currently registered on this Observable.
 */
package app.ads2

import android.app.Activity
import java.util.Observable

class ActivityNotifier : Observable() {
    fun notifyActivity(activity: Activity) {
        // Required, because notifyObservers does nothing unless the changed flag is set.
        setChanged()
        notifyObservers(activity)
    }
}
