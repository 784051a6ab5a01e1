/*
 * Builds a rewarded ad loader for a SessionAdEvent, chosen by caseIndex. Index 1 gives
 * app.ads3.RewardedLoader. Index 0 gives ads.adapter.RewardedAdLoader with 1, and other indexes
 * give it with 0.
 */
package app.ads2

public class ModeFactoryInvoker(
    private val caseIndex: Int,
    private val parameter: SessionAdEvent
) : () -> Success {
    override fun invoke(): Success = when(caseIndex) {
        0 -> Success(ads.adapter.RewardedAdLoader(parameter, 1))
        1 -> Success(app.ads3.RewardedLoader(parameter))
        else -> Success(ads.adapter.RewardedAdLoader(parameter, 0))
    }
}
