/*
 * Draws a bottom tab bar whose four tabs switch between a normal and a selected icon, text color
 * and weight. When inflation finishes, onFinishInflate decides whether the ai_chat_tab child is
 * shown, gives every child a ClickListener carrying its position, and styles the first tab through
 * selectTab. selectTab maps a tab index to a child position that skips child 2, then restyles the
 * old and new tabs with updateTabAppearance. selectedIndex is the state shared between calls.
 */
package com.garbetro.lannbible.module.main.bottom_navigation

import app.chat.ui.ClickListener
import app.home.redpoint.syncQuizRedPoint
import app.widget.TabListener
import app.config.AppContainer
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garbetro.lannbible.R
import app.network.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BottomNavigationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0, 0) {

    private var selectedIndex = 0
    var tabListener: TabListener? = null

    companion object {
        var defaultLongValue = 0L
    }

    /**
     * There is one style per tab index, 0 to 3. Each child's first view takes the icon, and its
     * second view takes the text color and weight.
     */
    private val tabs = arrayOf(
        TabStyle(
            17,
            TabAppearance(R.drawable.ic_tab_home_nor, R.color.color_333333, false),
            TabAppearance(R.drawable.ic_tab_home_sel, R.color.color_f6524f, true)
        ),
        TabStyle(
            17,
            TabAppearance(R.drawable.ic_tab_practice_nor, R.color.color_333333, false),
            TabAppearance(R.drawable.ic_tab_practice_sel, R.color.color_f6524f, true)
        ),
        TabStyle(
            17,
            TabAppearance(R.drawable.ic_tab_mine_nor, R.color.color_333333, false),
            TabAppearance(R.drawable.ic_tab_mine_sel, R.color.color_f6524f, true)
        ),
        TabStyle(
            17,
            TabAppearance(R.drawable.ic_tab_more_nor, R.color.color_333333, false),
            TabAppearance(R.drawable.ic_tab_more_sel, R.color.color_f6524f, true)
        )
    )

    fun updateTabAppearance(index: Int, views: Pair<View, View>, isSelected: Boolean) {
        // An index past the last style is ignored, so index 4 returns with nothing changed.
        if (tabs.size - 1 < index) return
        val tabResources = if (isSelected) tabs[index].selectedStyle else tabs[index].normalStyle
        // The casts are safe casts, so a child view of another type is skipped rather than
        // throwing.
        val imageView = views.first as? ImageView
        val textView = views.second as? TextView
        imageView?.setImageResource(tabResources.iconRes)
        textView?.setTextColor(ContextCompat.getColor(context, tabResources.colorRes))
        if (tabResources.bold) {
            textView?.setTypeface(null, Typeface.BOLD)
        } else {
            textView?.setTypeface(null, Typeface.NORMAL)
        }
    }

    fun selectTab(index: Int) {
        if (childCount == 0) return

        tabListener?.onTabSelected(index)

        // Tab indices 2 and 3 sit at child positions 3 and 4, because child 2 is not a tab. For
        // example, selectedIndex 3 reads child 4.
        val unselectedChild = getChildAt(if (selectedIndex >= 2) selectedIndex + 1 else selectedIndex)
        val unselectedTab = Pair(
            (unselectedChild as ViewGroup).getChildAt(0),
            (unselectedChild as ViewGroup).getChildAt(1)
        )
        val selectedChild = getChildAt(if (index < 2) index else index + 1)
        val selectedTabView = Pair(
            (selectedChild as ViewGroup).getChildAt(0),
            (selectedChild as ViewGroup).getChildAt(1)
        )

        // The old tab is deselected first. When index equals selectedIndex, as on the first call,
        // the selected style is the one left in place.
        updateTabAppearance(selectedIndex, unselectedTab, false)
        updateTabAppearance(index, selectedTabView, true)
        selectedIndex = index
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A source of 0 counts as enabled. Otherwise only a value of 1 enables the tab.
        val configValue = AppContainer.getInstance().configHandler.getValue("ai_chat_tab_show")
        // A value that cannot be read as a number leaves the tab enabled
        val aiChatTabEnabled = if (configValue.source == 0) true else try {
            configValue.asLong().toInt() == 1
        } catch (e: Exception) {
            true
        }
        // The tab is shown only when it is enabled and the supported language is en. Any other
        // language hides it.
        val langVersionContentCondition = aiChatTabEnabled && AppUtils.supportedLanguage() == "en"

        findViewById<View>(R.id.ai_chat_tab)?.visibility = if (langVersionContentCondition) View.VISIBLE else View.GONE
        var i = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index) ?: throw IndexOutOfBoundsException()
            child.setOnClickListener(ClickListener(i, this))
            i++
        }

        // This applies the selected style to selectedIndex, which is 0 after construction.
        // tabListener is notified only if it was set before inflation finished.
        selectTab(selectedIndex)
    }

    init {
        // This runs in a new scope on the IO dispatcher at construction, apart from inflation and
        // tab selection.
        CoroutineScope(Dispatchers.IO).launch { syncQuizRedPoint() }
    }
}
