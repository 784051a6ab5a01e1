/*
 * Accessor that returns the shared ArpuLimSerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class CtrRuleSerializer {
   public final KSerializer serializer() {
      return ArpuLimSerializer.INSTANCE;
   }
}
