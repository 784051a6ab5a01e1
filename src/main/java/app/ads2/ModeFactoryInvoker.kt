package app.ads2

public class ModeFactoryInvoker(
    private val caseIndex: Int,
    private val parameter: SessionAdEvent
) : () -> Success<Any?> {
    /**
     * Index 0 and the default build RewardedAdLoader with 1 and 0. Index 1 builds RewardedLoader.
     */
    override fun invoke(): Success<Any?> = when(caseIndex) {
        0 -> Success<Any?>(ads.adapter.RewardedAdLoader(parameter, 1))
        1 -> Success<Any?>(app.ads3.RewardedLoader(parameter))
        else -> Success<Any?>(ads.adapter.RewardedAdLoader(parameter, 0))
    }
}
