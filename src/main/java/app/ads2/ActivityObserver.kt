/*
 * Observer that removes itself from the Observable on its first update, whatever mode holds, and
 * then passes the argument, cast to Activity, to callback. Each registration therefore fires at
 * most once. Removing itself during notifyObservers is allowed because Observable works from a
 * snapshot of its observers.
 */
package app.ads2

import android.app.Activity
import java.util.Observable
import java.util.Observer

class ActivityObserver (
    @JvmField
    val mode: Int,
    @JvmField
    val callback: (Activity) -> Unit
) : Observer {

    override fun update(o: Observable, arg: Any) {
        when (mode) {
            0 -> {
                o.deleteObserver(this)
                callback(arg as Activity)
            }
            else -> {
                o.deleteObserver(this)
                callback(arg as Activity)
            }
        }
    }
}
