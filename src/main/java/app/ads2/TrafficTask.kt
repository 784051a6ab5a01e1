/*
 * No-argument task over an AdLoader2 whose holder must be a BaseAdRequest. Kind 0 logs a
 * TopOnTrafficGrouping event with the attribution network and ad unit id. It then runs the same
 * action with 1 on the main thread and returns Unit. Any other kind returns an underscore-joined
 * id built from the ad unit id, a newly generated session id and the request's session id.
 */
package app.ads2

import app.adloader.AdLoader2

class TrafficTask(
    private val source: AdLoader2,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val id = (source.holder as BaseAdRequest).adUnitId
                val network = SceneAdManager.defaultInstance.getAttributionNetwork()
                logEvent("TopOnTrafficGrouping", ChannelInitAction(network, id, 0))
                runOnMainThread(ChannelInitAction(network, id, 1)::invoke)
            }
            else -> {
                return "AdLoaderSessionId_" + (source.holder as BaseAdRequest).adUnitId + "_" +
                    SessionIdGenerator.newSessionId() + "_" + (source.holder as BaseAdRequest).sessionId
            }
        }
        return Unit
    }
}
