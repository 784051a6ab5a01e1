/*
 * Unit tests for LoadCanceller as wrapped by LoadCallback. A result that arrives before cancel
 * reaches the listener. After cancel, the listener gets a single failure with code -1021, and
 * later results and repeated cancel calls are ignored.
 */
package app.ads2

import org.junit.Assert.assertEquals
import org.junit.Test

class LoadCancellerTest {
    /**
     * Records each callback as a string, in the order received.
     */
    private class Recorder : AdLoadListener {
        val events = ArrayList<String>()
        override fun onAdLoaded() {
            events += "loaded"
        }

        override fun onAdFailedToLoad(i: Int, str: String) {
            events += "failed $i"
        }
    }

    @Test
    fun aLoadFinishingBeforeCancelIsHandedOn() {
        val recorder = Recorder()
        val canceller = LoadCanceller(recorder)
        LoadCallback(canceller).onAdLoaded()
        assertEquals(listOf("loaded"), recorder.events)
    }

    @Test
    fun cancelReportsOnceAndLaterResultsAreDropped() {
        val recorder = Recorder()
        val canceller = LoadCanceller(recorder)
        canceller.cancel()
        canceller.cancel()
        LoadCallback(canceller).onAdLoaded()
        LoadCallback(canceller).onAdFailedToLoad(-1, "late")
        // One entry in total, despite two cancel calls and two late results.
        assertEquals(listOf("failed -1021"), recorder.events)
    }
}
