package app.ads2

import com.anythink.core.api.ATSDK

class ChannelInitAction(
    val attributionChannelName: String?,
    val adUnitId: String?,
    val mode: Int
) : () -> Any {
    // Mode 0 only builds a log message; any other mode applies the attribution channel to the ad SDK.
    override fun invoke(): Any {
        when (mode) {
            0 -> return "callBeforeTopOnAdLoad: attributionChannelName=$attributionChannelName, adUnitId=$adUnitId"
            else -> {
                // Strips every character except letters, digits and underscore, so "Ch-01 x"
                // becomes "Ch01x"; a result that is empty counts as no channel.
                val channel =
                    attributionChannelName?.replace(Regex("[^a-zA-Z0-9_]"), "").takeUnless { it.isNullOrEmpty() }
                if (!channel.isNullOrEmpty()) {
                    val lastChannel = channelName
                    // Only re-initialize when the sanitized channel actually changed.
                    if (lastChannel == null || lastChannel != channel) {
                        // The change is reported before the SDK map is updated.
                        AttributionNetworkAnalyzer(adUnitId, channel, 4).report()
                        ATSDK.initCustomMap(mapOf("channel" to channel))
                        // Remembered so later calls with the same sanitized channel skip the SDK
                        // update.
                        channelName = channel
                    }
                }
                return Unit
            }
        }
    }
}
