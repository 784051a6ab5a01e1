package j

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.SupportActionModeWrapper

typealias b_2 = ActionMode

/** appcompat's ActionMode.Callback under the names the decompiled callback wrapper overrides. */
interface a_2 : ActionMode.Callback {
    fun b(mode: b_2)
    fun e(mode: b_2, item: MenuItem): Boolean
    fun f(mode: b_2, menu: k.k_2): Boolean
    fun g(mode: b_2, menu: k.k_2): Boolean

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = f(mode, menu as k.k_2)
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = g(mode, menu as k.k_2)
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = e(mode, item)
    override fun onDestroyActionMode(mode: ActionMode) = b(mode)
}

/** appcompat's SupportActionModeWrapper, keeping the wrapped mode [b] readable for matching. */
class g(context: Context, @JvmField val b: b_2) : SupportActionModeWrapper(context, b)
