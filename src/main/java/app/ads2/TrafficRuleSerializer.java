/*
 * Accessor that returns the shared LimitStrategiesSerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class TrafficRuleSerializer {
   public final KSerializer serializer() {
      return LimitStrategiesSerializer.INSTANCE;
   }
}
