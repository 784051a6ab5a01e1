/*
 * Rejects an ad whose network id differs from the one its load parameter expects.
 */
@file:JvmName("AdUtilsKt")
@file:JvmMultifileClass

package app.ads2

/**
 * Example: expected 2 and actual 3 throws, and the message names the parameter's class.
 */
fun checkNetworkId(
    loadParam: AdTypeMarker,
    expectedNetworkId: Int,
    actualNetworkId: Int,
) {
    // Throws IllegalArgumentException on a mismatch.
    require(actualNetworkId == expectedNetworkId) {
        "NetworkId was incorrect for ${loadParam::class.simpleName}, " +
                "expect: $expectedNetworkId, actual: $actualNetworkId"
    }
}
