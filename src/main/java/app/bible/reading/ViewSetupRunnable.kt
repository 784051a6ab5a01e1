/*
 * Runnable that binds one child of the given layout via bindView.
 */
package app.bible.reading

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ui.bindView

internal class ViewSetupRunnable(private val view: ConstraintLayout, private val type: Int) : Runnable {


    override fun run() {
        // Every branch performs the same lookup and bind, so the outcome does not depend on type.
        when(type){
            0 ->{
                view.bindView(view.findViewById<View>(2131363010))
            }
            1 ->{
                view.bindView(view.findViewById<View>(2131363010))
            }
            2 ->{
                view.bindView(view.findViewById<View>(2131363010))
            }
            else ->{
                view.bindView(view.findViewById<View>(2131363010))
            }
        }
    }
}
