/*
 * One listener class serves three kinds of view, picked by type. Type 0 toggles a tag in a
 * ChoiceTagView, type 1 moves the selected page of a PageAdapter, and any other type handles a tap
 * on a BottomNavigationLayout slot. The second constructor fixes type to 2 for that case. data is
 * cast to the class its type expects, so a mismatched pair fails at the cast.
 */
package app.chat.ui

import android.view.View
import app.home.redpoint.saveChatRedPoint
import app.home.redpoint.writeQuizRedPoint
import browser.PageAdapter
import browser.PositionCallback
import com.garbetro.lannbible.module.chat.widget.ChoiceTagView
import com.garbetro.lannbible.module.main.bottom_navigation.BottomNavigationLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClickListener : View.OnClickListener {
    private val type: Int
    private val data: Any?
    private val index: Int

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val tagView = data as ChoiceTagView

                // Tapping the selected tag again clears the selection to null, while tapping
                // another tag selects it.
                tagView.selectedIndex =
                    if (tagView.selectedIndex == index) null else index

                tagView.refreshTags()
                tagView.listener?.invoke(tagView.selectedIndex, tagView.getSelectedTag())
            }

            1 -> {
                val adapter = data as PageAdapter
                val selectedPage = adapter.selectedPage
                if (selectedPage == index) {
                    // Reselecting the current page only posts the callback with 0, instead of 1.
                    view.post(PositionCallback(adapter, index, 0))
                } else {
                    adapter.selectedPage = index
                    // selectedPage still holds the old index, so both the old and new rows are
                    // redrawn.
                    adapter.notifyItemChanged(selectedPage)
                    adapter.notifyItemChanged(adapter.selectedPage)
                    view.post(PositionCallback(adapter, index, 1))
                }
            }

            else -> {
                val layout = data as BottomNavigationLayout
                var position = index
                // Slot 2 is not a tab. It reports -1 to the listener and saves the chat red point
                // on the IO dispatcher.
                if (position == 2) {
                    layout.tabListener?.onTabSelected(-1)
                    CoroutineScope(Dispatchers.IO).launch { saveChatRedPoint() }
                } else {
                    // Tabs after the middle slot are shifted down by one
                    if (position >= 2)
                        position -= 1
                    layout.selectTab(position)
                    // After the shift, slot 3 lands here. It also stamps the current time and
                    // writes the quiz red point.
                    if (position == 2) {
                        BottomNavigationLayout.defaultLongValue = System.currentTimeMillis()
                        CoroutineScope(Dispatchers.Main).launch { writeQuizRedPoint() }
                    }
                }
            }
        }
    }

    constructor(index: Int, type: Int, data: Any?) {
        this.type = type
        this.data = data
        this.index = index
    }

    constructor(index: Int, v: BottomNavigationLayout) {
        this.type = 2
        this.index = index
        this.data = v
    }
}
