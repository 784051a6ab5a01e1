package components

import app.attribution.AdConfigStore
import metrics.AdMetrics
import java.util.concurrent.Executor

/** What AdCallbackRouter.get() assembles from its four providers, in constructor order. */
class AdComponents(
    val executor: Executor,
    val configStore: AdConfigStore,
    val adFactory: BannerAdFactory,
    val metrics: AdMetrics
)

/** The ad factory AdComponents carries; nothing is called on it. */
class BannerAdFactory
