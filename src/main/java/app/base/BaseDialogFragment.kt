/*
 * Base class for dialog fragments that use a view binding: it applies the theme in onCreate and
 * inflates the binding in onCreateView. In onResume it copies the open width, height, gravity, dim
 * and touch settings onto the dialog window. Subclasses set those fields before the dialog
 * resumes. They show or dismiss it through showSafely and dismiss, both of which swallow
 * exceptions.
 */
package app.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

abstract class BaseDialogFragment<T : ViewBinding>(val themeResId: Int? = R.style.DefaultDialogStyle) : DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so code outside that span must expect
     * null from getViewBinding.
     */
    var binding: T? = null
    open var gravity = Gravity.BOTTOM
    open var width = ViewGroup.LayoutParams.MATCH_PARENT
    open var height = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * 0 means no dimming behind the dialog, while -1 leaves the window's own dim amount untouched.
     */
    open var dimAmount = 0f

    /**是否让窗口外的触摸事件传递给后面的窗口（FLAG_NOT_TOUCH_MODAL）*/
    open var notFocusable = false
    fun getViewBinding(): T? {
        return this.binding
    }
    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> T
    fun showSafely(activity: FragmentActivity?) {
        showSafely(activity?.supportFragmentManager)
    }
    /**
     * Does nothing for a null fragment manager or a fragment that is already added. runCatching
     * swallows any exception from the transaction. The tag is the class name, so two instances of
     * one class share a tag.
     */
    fun showSafely(fragmentManager: FragmentManager?) {
        if(fragmentManager == null) return
        runCatching {
            if(!isAdded) {
                // 以类名作为 tag 添加，并允许状态丢失地提交
                fragmentManager.beginTransaction().apply {
                    add(this@BaseDialogFragment, this@BaseDialogFragment.javaClass.name)
                }.commitAllowingStateLoss()
            }
        }
    }
    /**
     * Final, so every dismissal goes through dismissAllowingStateLoss, and any exception it throws
     * is dropped.
     */
    final override fun dismiss() {
        runCatching {
            dismissAllowingStateLoss()
        }
    }
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null theme (passed by several dialogs) stands for the default one.
        setStyle(STYLE_NORMAL, themeResId ?: R.style.DefaultDialogStyle)
    }
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, and the dialog itself attaches the returned root.
        binding = this.getBindingInflater().invoke(inflater, container, false)
        return binding?.root
    }
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    /**
     * Runs on every resume, so field changes made before the next resume take effect then.
     */
    final override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            val windowParams = attributes
            setBackgroundDrawableResource(R.color.transparent)
            windowParams.width = this@BaseDialogFragment.width
            windowParams.height = this@BaseDialogFragment.height
            if (notFocusable) {
                this.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                )
            }
            // A gravity of 0, Gravity.NO_GRAVITY, keeps the window's current gravity.
            if (this@BaseDialogFragment.gravity != 0) {
                windowParams.gravity = gravity
            }
            if (this@BaseDialogFragment.dimAmount != -1F) {
                windowParams.dimAmount = this@BaseDialogFragment.dimAmount
            }
            // Reassigning attributes is what pushes the edited parameters to the window.
            attributes = windowParams
        }
    }
}
