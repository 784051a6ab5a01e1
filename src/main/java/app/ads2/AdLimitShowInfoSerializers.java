/*
 * Exposes a serializer accessor that returns the shared TopOnNetworkSerializer singleton.
 */
package app.ads2;

public final class AdLimitShowInfoSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return TopOnNetworkSerializer.INSTANCE;
    }
}
