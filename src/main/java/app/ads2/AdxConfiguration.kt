/*
 * Holds one ad unit's configuration as decoded by AdxConfigurationSerializer, which passes its
 * seen bitmask into the constructor so that the init block can reject input missing any field.
 * equals and hashCode cover all nine values and compare revenue through Double.compareTo. The
 * companion keeps state shared by all instances: a lock, a volatile cached list, a lazily built
 * Cryptor and a loader call.
 */
package app.ads2

import java.util.concurrent.locks.ReentrantLock

@kotlinx.serialization.Serializable(with = AdxConfigurationSerializer::class)
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class AdxConfiguration(
    seen: Int,
    adUnitId: String?,
    val adType: Int,
    val enable: Boolean,
    url: String?,
    val revenue: Double,
    currencyCode: String?,
    val precision: Int,
    val impressionIntervalInMinute: Long,
    val maximumNumberOfImpressionsPerDay: Int
) {
    val adUnitId: String
    val url: String
    val currencyCode: String

    /**
     * seen and 0x1ff keeps the nine field bits. For example, a payload without url leaves bit 8
     * clear, so seen is 503 and construction fails before any !! runs. The !! below can therefore
     * only fail when a caller passes a full mask together with a null string.
     */
    init {
        // all nine fields are required
        if (511 != (seen and 0x1ff)) {
            kotlinx.serialization.internal.throwMissingFieldException(seen, 511, AdxConfigurationSerializer.DESCRIPTOR)
        }
        this.adUnitId = adUnitId!!
        this.url = url!!
        this.currencyCode = currencyCode!!
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdxConfiguration) return false
        if (adUnitId != other.adUnitId) return false
        if (adType != other.adType) return false
        if (enable != other.enable) return false
        if (url != other.url) return false
        // compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
        // revenue.hashCode in hashCode.
        if (revenue.compareTo(other.revenue) != 0) return false
        if (currencyCode != other.currencyCode) return false
        if (precision != other.precision) return false
        if (impressionIntervalInMinute != other.impressionIntervalInMinute) return false
        return maximumNumberOfImpressionsPerDay == other.maximumNumberOfImpressionsPerDay
    }

    override fun hashCode(): Int {
        var result = adUnitId.hashCode()
        result = result * 31 + adType.hashCode()
        result = result * 31 + enable.hashCode()
        result = result * 31 + url.hashCode()
        result = result * 31 + revenue.hashCode()
        result = result * 31 + currencyCode.hashCode()
        result = result * 31 + precision.hashCode()
        result = result * 31 + impressionIntervalInMinute.hashCode()
        result = result * 31 + maximumNumberOfImpressionsPerDay.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdxConfiguration(adUnitId=$adUnitId, adType=$adType, enable=$enable, url=$url, revenue=$revenue, " +
            "currencyCode=$currencyCode, precision=$precision, impressionIntervalInMinute=$impressionIntervalInMinute, " +
            "maximumNumberOfImpressionsPerDay=$maximumNumberOfImpressionsPerDay)"
    }

    companion object {
        @JvmField
        val lock = ReentrantLock()

        /**
         * Volatile, so a list written by one thread is seen at once by readers on other threads.
         */
        @Volatile
        @JvmField
        var cachedValue: List<AdxConfiguration>? = null
        /**
         * Built once, on first access, under the lazy's own synchronization.
         */
        @JvmField
        val lazySerializer = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { soldavan.multiplatform.Cryptor() }

        /** Reloads the list, as the loader does when its remote value changes. */
        fun loadConfigList(): List<AdxConfiguration>? = AdxConfigLoader().loadConfigList() as List<AdxConfiguration>?
    }
}
