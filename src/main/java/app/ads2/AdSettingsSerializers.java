/*
 * Returns the AdLimitShowItemSerializer singleton as its serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class AdSettingsSerializers {
    public final KSerializer serializer() {
        return AdLimitShowItemSerializer.INSTANCE;
    }
}
