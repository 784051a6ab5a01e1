/*
 * Returns the SpecificAdSceneCacheBackupConfigurationSerializer singleton as this holder's
 * serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class BannerItemSerializerHolder {
  public final KSerializer serializer() {
    return SpecificAdSceneCacheBackupConfigurationSerializer.INSTANCE;
  }
}
