/*
 * Returns the LadybugLimitStrategySerializer singleton as its serializer.
 */
package app.ads2;

public final class ConsentSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return LadybugLimitStrategySerializer.INSTANCE;
    }
}
