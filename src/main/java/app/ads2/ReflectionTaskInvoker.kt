/*
 * Holds three unrelated actions behind one no-argument function, chosen by caseIndex. Each case
 * casts value and context to its own types. Case 0 returns a load log line. Case 1 starts a
 * reflection sync for a list activity when an internet-capable network exists, and shows a toast
 * otherwise. Any other index syncs a book row in a ReadFragment and removes the note at position
 * count.
 */
package app.ads2

import android.net.ConnectivityManager
import android.widget.Toast
import com.garbetro.lannbible.databinding.ActivityPrayerReflectionsListBinding
import app.book.RowWithContent
import app.chapters.ReadFragment
import app.reflections.reflectionsSyncCoroutine
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import com.garbetro.lannbible.module.pray.data.ReflectionItemBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class ReflectionTaskInvoker(
    private val value: Any?,
    private val context: Any?,
    private val count: Int,
    private val caseIndex: Int
) : () -> Any? {
    public override fun invoke(): Any? = when(caseIndex) {
        // context is cast to a nullable Int, so a missing limit prints as null.
        0 -> "load: adUnit=${value as AdUnit}, limitCountOfConsecutiveLoadFailure=${context as Int?}, countOfConsecutiveLoadFailure=${count}"
        1 -> run {
            val activity = value as PrayerReflectionsListActivity
            val bean = context as ReflectionItemBean
            val id = bean.id
            // Connectivity is checked before any work. Both no active network and a network
            // without the internet capability lead to the same toast.
            val connectivityManager =
                    activity.applicationContext.getSystemService("connectivity")
                    as ConnectivityManager
            val activeNetwork = connectivityManager.getActiveNetwork()
            if (activeNetwork != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null &&
                        networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    (activity.getViewBinding() as ActivityPrayerReflectionsListBinding).loadingView.visibility = 0
                    CoroutineScope(Dispatchers.IO).launch { reflectionsSyncCoroutine(id, activity, count) }
                    Unit
                } else Toast.makeText(activity,
                        activity.getString(2131952211),
                        Toast.LENGTH_SHORT).show()
            } else Toast.makeText(activity,
                    activity.getString(2131952211), Toast.LENGTH_SHORT).show()
        }
        else -> {
            val fragment = context as ReadFragment
            val rowWithContent = value as RowWithContent?
            if (rowWithContent != null) {
                fragment.viewModel.syncBook(rowWithContent)
                fragment.adapter.removeNote(count)
            }
            Unit
        }
    }
}
