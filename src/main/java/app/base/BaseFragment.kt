/*
 * Base class for fragments whose layout comes from a ViewBinding. onCreateView inflates it through
 * the subclass's inflater without attaching it to the container, and onDestroyView clears it, so
 * binding is null outside the view's lifetime.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<T : ViewBinding> : Fragment() {
    var binding: T? = null
    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> T
    fun getViewBinding(): T? {
        return this.binding
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = this.getBindingInflater().invoke(inflater, container, false)
        return binding?.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
