package callback

import androidx.lifecycle.lifecycleScope
import app.reflections.ReflectionsDeleteDialog
import app.reflections.reflectionsSyncCoroutine
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import com.garbetro.lannbible.module.pray.data.ReflectionItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two-argument callbacks handed to lists and savers; kind picks the screen. Kind 7 asks to delete
 * a reflection of the list (item, position) and, once confirmed, deletes it on the backend.
 */
class ConsentErrorCallback(private val target: Any, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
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
        }
    }
}
