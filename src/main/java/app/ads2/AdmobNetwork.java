/*
 * Value class that wraps one int network id. The generated serializer builds it from a presence
 * mask, and instances are compared by id alone.
 */
package app.ads2;

import kotlinx.serialization.Serializable;

public final class AdmobNetwork
    implements AdTypeMarker {
  public static final NetworkIdSerializerHolder Companion = new NetworkIdSerializerHolder();

  public final int id;

  // Deserialization constructor: bit 0 of the mask tells whether the id was present.
  public AdmobNetwork(int arg, int id) {
    // A mask of 0 or 2 has bit 0 clear and fails here, while a mask of 1 or 3 passes and the id is
    // stored.
    if (1 != (arg & 1)) {
      kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(arg, 1, AdmobNetworkSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.id = id;
    AdUtilsKt.checkNetworkId(this, 2, id);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof AdmobNetwork)) {
      return false;
    } else {
      // Equality uses only id, in line with hashCode, so two instances with id 7 are equal and
      // hash alike.
      return this.id == ((AdmobNetwork) obj).id;
    }
  }

  @Override
  public int hashCode() {
    return Integer.hashCode(id);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(
        "AdmobNetwork(id="
    );
    builder.append(id);
    builder.append(')');
    return builder.toString();
  }
}
