/*
 * Returns the AdmobSharingAdUnitSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class AdSerializerHolder {
  public final KSerializer serializer() {
    return AdmobSharingAdUnitSerializer.INSTANCE;
  }
}
