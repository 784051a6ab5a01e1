package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garbetro.lannbible.R

/**
 * Shows one tab fragment at a time in the main screen's container: a tab's fragment is made by
 * createFragment the first time it is selected, then kept and shown or hidden.
 */
class TabPagerAdapter(
    private val activity: FragmentActivity,
    private val createFragment: (Int) -> Fragment,
) {
    var currentIndex = -1
        private set
    val currentTab get() = currentIndex

    fun getFragment(index: Int): Fragment? = activity.supportFragmentManager.findFragmentByTag(TAG + index)

    fun select(index: Int) {
        if (index == currentIndex) return
        val fm = activity.supportFragmentManager
        val transaction = fm.beginTransaction()
        getFragment(currentIndex)?.let { transaction.hide(it) }
        val fragment = getFragment(index)
        if (fragment == null) {
            transaction.add(R.id.fragmentContainer, createFragment(index), TAG + index)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentIndex = index
    }

    private companion object {
        const val TAG = "main_tab_"
    }
}
