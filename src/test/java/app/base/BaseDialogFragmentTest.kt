/*
 * Checks BaseDialogFragment.showSafely. Calling it first with the activity and then with the
 * activity's fragment manager adds the dialog only once, tagged with its class name. The shown
 * window sits at the bottom at full width.
 */
package app.base

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.binding.ItemRowBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseDialogFragmentTest {

    /**
     * A null constructor argument and a parentless inflate are enough for the base class to show
     * the binding's root.
     */
    class RowDialog : BaseDialogFragment<ItemRowBinding>(null) {
        override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ItemRowBinding =
            { inflater, _, _ -> ItemRowBinding.inflate(inflater, null) }
    }

    @Test
    fun showSafelyAddsTheDialogOnceUnderItsClassNameAtTheBottom() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RowDialog()

        dialog.showSafely(activity)
        // The first add is committed asynchronously; idling lets it land so the second call finds
        // the existing tag.
        ShadowLooper.idleMainLooper()
        dialog.showSafely(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        val fm = activity.supportFragmentManager
        assertSame(dialog, fm.findFragmentByTag(RowDialog::class.java.name))
        // One fragment after two calls shows that the second call added nothing.
        assertEquals(1, fm.fragments.size)
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(dialog.getViewBinding()!!.label.isShown)
        val attrs = dialog.dialog!!.window!!.attributes
        assertEquals(Gravity.BOTTOM, attrs.gravity)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attrs.width)
    }
}
