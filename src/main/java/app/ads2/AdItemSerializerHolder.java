/*
 * Returns the AdForNewUserSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class AdItemSerializerHolder {
  public final KSerializer serializer() {
    return AdForNewUserSerializer.INSTANCE;
  }
}
