package app.directory

import android.view.View
import app.binding.ActivityDirectoryBinding
import com.garbetro.lannbible.module.directory.DirectoryActivity

class DirectoryClickHandler(
    @JvmField val activity: DirectoryActivity,
    @JvmField val mFlags: Int
) : View.OnClickListener {

    // 0, 1 and 2 show the book, chapter and verse page; any other value closes the screen.
    override fun onClick(view: View?) {
        when (mFlags) {
            0, 1, 2 -> (activity.getBinding() as ActivityDirectoryBinding).viewPager.setCurrentItem(mFlags, false)
            else -> activity.finish()
        }
    }
}
