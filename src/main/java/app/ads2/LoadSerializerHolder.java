/*
 * Returns the SpecificAdSceneCacheBackupAdUnitSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class LoadSerializerHolder {
  public final KSerializer serializer() {
    return SpecificAdSceneCacheBackupAdUnitSerializer.INSTANCE;
  }
}
