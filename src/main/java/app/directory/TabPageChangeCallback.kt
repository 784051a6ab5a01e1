package app.directory

import androidx.viewpager2.widget.ViewPager2

/** Reports each selected page to [onSelected]; [current] starts at the page selected first. */
class TabPageChangeCallback(var current: Int, val onSelected: (Int) -> Unit) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        current = position
        onSelected(position)
    }
}
