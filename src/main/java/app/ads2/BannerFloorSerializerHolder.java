/*
 * Returns the NetworksSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class BannerFloorSerializerHolder {
  public final KSerializer serializer() {
    return NetworksSerializer.INSTANCE;
  }
}
