/*
 * Holds the profile tab's views as given: five MineOptionView rows, a history view, two
 * LinearLayout areas and three text views for the name, the read time and its unit. Every property
 * is read-only, and the class does no lookup.
 */
package app.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.module.mine.view.MineOptionView

/** Views of fragment_mine, bound by app.reflections.MineFragmentInflater. */
class MineBinding(
    private val rootView: ConstraintLayout,
    val bookmarksOptionView: MineOptionView,
    val llHistory: View,
    val llPrayer: LinearLayout,
    val llStudy: LinearLayout,
    val nodesOptionView: MineOptionView,
    val permission: MineOptionView,
    val prayerReflectionsOptionView: MineOptionView,
    val settingOptionView: MineOptionView,
    val tvName: TextView,
    val tvReadTime: TextView,
    val tvReadTimeUnit: TextView,
) : ViewBinding {
    /**
     * Returns ConstraintLayout directly, narrowing ViewBinding's View return type.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
