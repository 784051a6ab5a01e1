/*
 * Checks that agreeing through PrivacyAgreeJob persists, by running PrivacySplashLoader before and
 * after it and comparing the view model's isNewUser value. loadAgreed runs the loader on an
 * Unconfined scope inside runBlocking and then drains the main looper.
 */
package privacy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PrivacySplashTest {

    private fun loadAgreed(): Boolean? = runBlocking {
        val viewModel = PrivacySplashViewModel()
        // On Unconfined, the loader's coroutines run on the calling thread until they first
        // suspend.
        PrivacySplashLoader(viewModel, null).invoke(CoroutineScope(Dispatchers.Unconfined))
        ShadowLooper.idleMainLooper()
        viewModel.isNewUser.value
    }

    @Test
    fun agreeingOnTheSplashIsRememberedForTheNextStart() {
        // A first start sees no agreement, so the splash shows the privacy panel (PrivacyGuideActions(3)).
        assertEquals(false, loadAgreed())
        runBlocking { PrivacyAgreeJob(2, null).invoke(CoroutineScope(Dispatchers.Unconfined)) }
        assertEquals(true, loadAgreed())
    }
}
