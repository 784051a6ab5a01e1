package callback

import androidx.lifecycle.lifecycleScope
import app.chat.list.ChatDeferredAction
import app.dialog.ConfirmDialogFragment
import app.reflections.ReflectionsDeleteDialog
import app.reflections.reflectionsSyncCoroutine
import app.pray.ui.SharePrayToastJob
import com.garbetro.lannbible.module.pray.SharePrayActivity
import kotlinx.coroutines.CoroutineScope
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import com.garbetro.lannbible.module.pray.data.ReflectionItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two-argument callbacks handed to lists and savers; kind picks the screen. Kind 7 asks to delete
 * a reflection of the list (item, position) and, once confirmed, deletes it on the backend. Kind 9
 * is the prayer share screen's gallery save (success, uri): a toast says whether it worked.
 */
class ConsentErrorCallback(private val target: Any, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            // Kinds 5 and 6 are the bookmark and note lists' delete (item, position): once confirmed,
            // ChatDeferredAction 7/8 deletes the row and drops it from the list.
            5, 6 -> {
                val activity = target as androidx.fragment.app.FragmentActivity
                ConfirmDialogFragment().apply {
                    arguments = androidx.core.os.bundleOf("type" to 1)
                    confirmAction = { ChatDeferredAction(if (kind == 5) 7 else 8, activity, first)() }
                }.show(activity.supportFragmentManager, "listDelete")
            }
            7 -> {
                val activity = target as PrayerReflectionsListActivity
                val item = first as ReflectionItemBean
                val position = second as Int
                ReflectionsDeleteDialog {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        reflectionsSyncCoroutine(item.id, activity, position)
                    }
                }.show(activity.supportFragmentManager, "ReflectionsDeleteDialog")
            }
            9 -> {
                val activity = target as SharePrayActivity
                activity.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = SharePrayToastJob(first as Boolean, activity, null) as suspend CoroutineScope.() -> Unit,
                )
            }
        }
    }
}
