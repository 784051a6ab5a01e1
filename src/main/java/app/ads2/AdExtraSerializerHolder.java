/*
 * Returns the AdmobSharingSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class AdExtraSerializerHolder {
  public final KSerializer serializer() {
    return AdmobSharingSerializer.INSTANCE;
  }
}
