package app.listener

import android.app.Activity
import android.view.View

/** Click listener of the guide panels; kind 7 closes the setting guide. */
class DialogActionListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 7) activity.finish()
    }
}
