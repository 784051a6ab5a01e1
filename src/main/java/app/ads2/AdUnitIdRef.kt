/*
 * Property reference object whose get reads id from an AdUnit receiver.
 */
package app.ads2

import kotlin.jvm.internal.PropertyReference1Impl

internal object AdUnitIdRef : PropertyReference1Impl(
    AdUnit::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AdUnit).id
    }
}
