/*
 * Builds ad preload inputs from SoldavanConfigLoader's config. buildPreloadConfigurations checks
 * two gates, drops units switched off with -1 and maps each unit's adType to an AdFormat. It
 * returns the lazyValue version and the kept units alongside the configurations, so startPreload
 * gets all three. loadSceneList filters the same units by a type code and passes them through
 * fetch, wrapping and lambda steps.
 */
package app.ads2

import app.ads6.ReplacementWrapper
import app.coroutine.ActionFunction as AdUnitLambdas
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.preload.PreloadConfiguration

object PreloadUtils {
    fun buildPreloadConfigurations(screenName: String): Pair<Pair<Version?, List<AdmobSharingAdUnit>>, List<PreloadConfiguration>>? {
        // Both gates return null, so a caller cannot tell disabled ads from an exhausted limit.
        if (!isGlobalAdSwitchOn()) {
            return null
        }
        if (!isWithinImpressionLimit()) {
            return null
        }
        val configuration = SoldavanConfigLoader.getConfig()
            ?.let { it.lazyValue to it.admobSharing }
        val units = configuration?.second
        val scene = configuration?.first
        if (units == null) {
            return null
        }
        // A switch of -1 on the whole list turns preloading off; the same value on one unit drops
        // only that unit.
        if (units.switch == -1) {
            return null
        }
        // If every unit is switched off, takeIf yields null and the function returns null rather
        // than an empty list. The first pair keeps units whose adType has no format, while the
        // configuration list skips them. For example, units of adType 1 and 7 give two units but
        // one INTERSTITIAL configuration.
        return (scene to (units.adUnits
            .filterNot { unit -> unit.switch == -1 }
            .takeIf { it.isNotEmpty() }
            ?: return null)
                ).let { it to it.second.mapNotNull {
                    val adFormat = when (it.adType) {
                        1 -> {
                            AdFormat.INTERSTITIAL
                        }

                        2 -> {
                            AdFormat.REWARDED
                        }

                        3 -> {
                            AdFormat.NATIVE
                        }

                        4 -> {
                            AdFormat.APP_OPEN_AD
                        }

                        5 -> {
                            AdFormat.BANNER
                        }

                        else -> null
                    } ?: return@mapNotNull null
                    PreloadConfiguration.Builder(it.adUnitId, adFormat)
                        .setBufferSize(it.bufferSize)
                        .build()
                } }
    }

    fun loadSceneList(
        parameter: PlatformAdmobSharingAdPollParameter,
        i: Int
    ): List<*>? {
        // Referencing the AdStore object forces its initializer to run before the config is read.
        AdStore
        // Only type codes 1, 2 and 4 are served; any other i returns null.
        if (i !in intArrayOf(1, 2, 4)) {
            return null
        }
        val nullableConfiguration = SoldavanConfigLoader.getConfig() ?: return null

        val c = nullableConfiguration.lazyValue
        // Returns null when admobSharing or its adUnits is null, and otherwise a list that may be
        // empty. Units mapped to null by AdUnitFetcher or ReplacementWrapper are dropped.
        return nullableConfiguration.admobSharing?.adUnits
            ?.asSequence()
            ?.filter { it.switch != -1 }
            ?.filter(AdUnitTypeFilter(i))
            ?.mapNotNull(AdUnitFetcher(i, parameter.activity))
            ?.mapNotNull(ReplacementWrapper(c, 11))
            ?.map(AdUnitLambdas(16))
            ?.toList()
    }
}
