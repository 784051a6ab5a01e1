/*
 * Shows a brief toast-like dialog. Its message, optional icon and display time come from arguments
 * that ArgumentReader reads lazily. Once the view exists, the dialog makes its window transparent
 * and undimmed, non-cancelable, non-focusable, centered and wrap-content. It then fills the
 * binding and schedules its own dismissal on the main looper.
 */
package app.chat.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.base.BaseDialogFragment
import com.garbetro.lannbible.databinding.DialogToastBinding

class ToastDialogFragment :
    BaseDialogFragment<DialogToastBinding>(null) {
    /**
     * Each delegate reads the arguments on first access, so arguments must be set before
     * onViewCreated runs.
     */
    private val message by lazy(ArgumentReader(this, 0))

    private val iconResId by lazy(ArgumentReader(this, 1))

    private val duration by lazy(ArgumentReader(this, 2))

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogToastBinding =
        ToastBindingInflater

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.run {
            // 去除DialogFragment默认弹窗背景
            setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            // 清除指定标识
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        isCancelable = false
        notFocusable = true
        gravity = Gravity.CENTER
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        binding?.run {
            tvMessage.text = message as String
            // -1, the default when no icon id was passed, hides the icon.
            if ((iconResId as Number).toInt() != -1) {
                iconView.setImageResource((iconResId as Number).toInt())
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }
        }

        // The delay is the duration argument, 2000 by default; allowing state loss lets the
        // dismiss run even after state is saved.
        Handler(Looper.getMainLooper()).postDelayed({ dismissAllowingStateLoss() }, (duration as Number).toLong())
    }
}
