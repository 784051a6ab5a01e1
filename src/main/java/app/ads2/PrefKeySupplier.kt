package app.ads2

/** Builds the preference key under which the consecutive load failures of an ad unit are counted. */
class PrefKeySupplier(private val adUnitId: String, private val variant: Int) : () -> String {
    override fun invoke(): String = "AutomationAdConsecutiveLoadFailuresCountByAdUnitId_$adUnitId"
}
