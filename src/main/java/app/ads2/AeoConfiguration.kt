/*
 * Holds one configuration entry with price, time, hour, a token, an event name and a
 * comma-separated adTypes string, serialized through AeoConfigurationSerializer. The companion
 * keeps a lock and a volatile cached list for shared use.
 */
package app.ads2

import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = AeoConfigurationSerializer::class)
data class AeoConfiguration(
    val price: Double,
    val time: Int,
    val hour: Int,
    val adjustToken: String,
    val firebaseEventName: String,
    val adTypes: String? = "n,r,i"
) {
    /**
     * Split once on first access; the default "n,r,i" gives three entries and a null adTypes gives
     * an empty list.
     */
    val adTypeList = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        adTypes?.split(",").orEmpty()
    }

    override fun toString(): String {
        val adTypes = this.adTypes
        return "AeoConfiguration(price=${price}, time=${time}, hour=${hour}, adjustToken=${adjustToken}, firebaseEventName=${firebaseEventName}, adTypes=$adTypes)"
    }

    companion object {
        @JvmField
        val lock = ReentrantLock()

        @Volatile
        @JvmField
        var cachedItems: List<AeoConfiguration>? = null

        /**
         * Creates the list serializer lazily, for decoding a whole list of entries.
         */
        val lazyHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ListSerializer(AeoConfigurationSerializer)
        }
    }
}
