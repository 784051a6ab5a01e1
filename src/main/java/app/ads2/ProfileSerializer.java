/*
 * Accessor that returns the shared LimitStrategySerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializer {
   public final KSerializer serializer() {
      return LimitStrategySerializer.INSTANCE;
   }
}
