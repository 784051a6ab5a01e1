/*
 * Predicate that matches ad units whose adType equals the given type.
 */
package app.ads2

internal class AdUnitTypeFilter(
    val adUnitType: Int
) : (AdmobSharingAdUnit) -> Boolean {
    override fun invoke(p1: AdmobSharingAdUnit): Boolean {
        return p1.adType == adUnitType
    }
}
