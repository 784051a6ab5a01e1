/*
 * Accessor that returns the shared EcpmPerSerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class InterstitialSerializer {
   public final KSerializer serializer() {
      return EcpmPerSerializer.INSTANCE;
   }
}
