/*
 * Accessor that returns the shared MaxNetworkSerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class LimitRuleSerializer {
   public final KSerializer serializer() {
      return MaxNetworkSerializer.INSTANCE;
   }
}
