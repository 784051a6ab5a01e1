/*
 * Accessor that returns the shared SceneSerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class TokenSerializer {
   public final KSerializer serializer() {
      return SceneSerializer.INSTANCE;
   }
}
