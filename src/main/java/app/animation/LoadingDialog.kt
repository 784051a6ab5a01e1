package app.animation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** The spinner shown while a chat request runs; app.dialog.DialogHolder keeps the one showing. */
class LoadingDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager, "LoadingDialog")
}
