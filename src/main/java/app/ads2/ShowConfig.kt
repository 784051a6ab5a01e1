/*
 * Holds the scene name for a show. JvmField exposes it to Java as a plain field.
 */
package app.ads2

data class ShowConfig(
    @JvmField
    val sceneName: String
)
