/*
 * Returns the AdxNetworkSerializer singleton as its serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class AdLimitSerializers {
    public final KSerializer serializer() {
        return AdxNetworkSerializer.INSTANCE;
    }
}
