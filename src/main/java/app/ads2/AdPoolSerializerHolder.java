/*
 * Returns the AdUnitSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class AdPoolSerializerHolder {
  public final KSerializer serializer() {
    return AdUnitSerializer.INSTANCE;
  }
}
