package app.directory

import android.view.View
import app.binding.ActivityDirectoryBinding
import com.garbetro.lannbible.module.directory.DirectoryActivity

class DirectoryClickHandler(
    @JvmField val activity: DirectoryActivity,
    @JvmField val mFlags: Int
) : View.OnClickListener {

    // 0 closes the screen; the other values switch the pager page.
    override fun onClick(view: View?) {
        // Page targets do not follow the flag value: 1 shows page 2, 2 shows page 0, and any other
        // value shows page 1.
        when (mFlags) {
            0 -> activity.finish()
            1 -> (activity.getBinding() as ActivityDirectoryBinding).pager.b(2, false)
            2 -> (activity.getBinding() as ActivityDirectoryBinding).pager.b(0, false)
            else -> (activity.getBinding() as ActivityDirectoryBinding).pager.b(1, false)
        }
    }
}
