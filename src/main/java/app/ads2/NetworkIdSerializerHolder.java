/*
 * Returns AdmobNetworkSerializer.INSTANCE; the network id class exposes this holder as its
 * Companion.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class NetworkIdSerializerHolder {
  public final KSerializer serializer() {
    return AdmobNetworkSerializer.INSTANCE;
  }
}
