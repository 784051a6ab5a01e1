/*
 * Runs one of two AdLoader2 actions as a no-argument function. caseIndex 0 marks AdLoadGate as
 * initialized and shows value through owner.showAd. Any other index calls AdLoader2.loadNetworkAd.
 */
package app.ads2

import app.adloader.AdLoader2

public class ClosureInvoker(
    private val owner: AdLoader2,
    private val value: Any?,
    private val context: AdLoadListener2,
    private val caseIndex: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(): Unit = when(caseIndex) {
        0 -> run {
            AdLoadGate.currentSessionId
            // The casts throw ClassCastException if payload is not a Lazy or holder is not a
            // BaseAdRequest. Reading the Lazy computes its value before the gate is set.
            val sessionId = (owner.payload as Lazy<String>).value
            val adUnitId = (owner.holder as BaseAdRequest).adUnitId
            AdLoadGate.initialized = true
            owner.showAd(value, context)
        }
        else -> AdLoader2.loadNetworkAd(owner, value, context)
    }
}
