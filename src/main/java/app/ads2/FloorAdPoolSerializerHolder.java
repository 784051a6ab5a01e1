/*
 * Returns the SharedSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class FloorAdPoolSerializerHolder {
  public final KSerializer serializer() {
    return SharedSerializer.INSTANCE;
  }
}
