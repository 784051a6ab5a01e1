/*
 * Returns the SharedAdUnitSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class BannerSerializerHolder {
  public final KSerializer serializer() {
    return SharedAdUnitSerializer.INSTANCE;
  }
}
