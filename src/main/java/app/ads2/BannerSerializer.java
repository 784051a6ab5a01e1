/*
 * Accessor that returns the shared BannerSettingsSerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class BannerSerializer {
   public final KSerializer serializer() {
      return BannerSettingsSerializer.INSTANCE;
   }
}
