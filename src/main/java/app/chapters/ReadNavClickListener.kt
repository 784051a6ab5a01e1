/*
 * Handles clicks on the reader's navigation controls, with kind choosing the action: 0 opens
 * DirectoryActivity, 1 moves the pager back one page, and any other value moves it forward one. At
 * either end of the chapter list a short toast is shown instead of moving.
 */
package app.chapters

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.directory.DirectoryActivity

class ReadNavClickListener(private val owner: ReaderPageFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
        // context is null once the fragment is detached, and then the click does nothing.
        owner.context?.let { context ->
            context.startActivity(Intent(v.context, DirectoryActivity::class.java))
        }

}
            1 -> {
        // Page 0 is the first chapter, so going back is allowed only from page 1 onward.
        if (owner.currentPage >= 1) {
             owner.binding?.pager?.let { viewPager ->
                viewPager.setCurrentItem(
                    owner.currentPage - 1,
                    true
                )
            }
        } else {
            Toast.makeText(
                owner.context,
                R.string.messageFirstChapter,
                Toast.LENGTH_SHORT
            ).show()
        }

}
            else -> {
        // With 5 items the last index is 4, so from page 4 the check 4 < 4 fails and the toast
        // shows; with no adapter the limit becomes -1 and every tap shows the toast.
        if (owner.currentPage < (owner.pagerAdapter?.itemCount ?: 0) - 1) {
             owner.binding?.pager?.let { viewPager ->
                viewPager.setCurrentItem(
                    owner.currentPage + 1,
                    true
                )
            }
        } else {
            Toast.makeText(
                owner.context,
                R.string.messageLastChapter,
                Toast.LENGTH_SHORT
            ).show()
        }

}
                }
    }
}
