/*
 * Returns the StrategySerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class BannerItemSerializerHolder2 {
  public final KSerializer serializer() {
    return StrategySerializer.INSTANCE;
  }
}
