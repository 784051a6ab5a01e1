/*
 * Inflates NativeTemplateView's default layout into an empty FrameLayout and checks the returned
 * binding. Its root must be the container's first child, and its title, call-to-action and media
 * slots must be the views with the expected ids.
 */
package soldavan.multiplatform

import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeTemplateViewTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun theDefaultTemplateBindsEverySlot() {
        val view = NativeTemplateView(context, null)
        val container = FrameLayout(context)
        val binding = view.inflateAndBind(container)
        // assertSame checks identity, so the binding must hold the very view that was added to the
        // container.
        assertSame(container.getChildAt(0), binding.rootView)
        assertEquals(R.id.tv_ad_tittle, binding.titleView.id)
        assertEquals(R.id.btn_ad, binding.callToActionView.id)
        assertEquals(R.id.iv_ad_cover, binding.mediaView.id)
    }
}
