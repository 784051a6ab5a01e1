package animation

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.garbetro.lannbible.R
import java.lang.ref.WeakReference

/**
 * The loading dialog shown while a rewarded ad is fetched. layoutRes is the string shown under the
 * spinner.
 */
class LoadingDialog(activity: Activity, theme: Int) : Dialog(activity, theme) {
    var layoutRes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad_loading)
        setCancelable(false)
        if (layoutRes != 0) findViewById<TextView>(R.id.tv_loading).setText(layoutRes)
    }

    companion object {
        /** The dialog shown last, held weakly so it never keeps its activity alive. */
        @JvmField
        var current: WeakReference<LoadingDialog> = WeakReference(null)

        /** Dismisses the last dialog if it was shown over [activity], which is going away. */
        @JvmStatic
        fun release(activity: Activity) {
            val dialog = current.get() ?: return
            if (dialog.ownerActivity !== activity) return
            if (dialog.isShowing) dialog.dismiss()
            current = WeakReference(null)
        }
    }
}
