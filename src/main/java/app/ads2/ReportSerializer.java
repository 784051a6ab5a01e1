/*
 * Accessor that returns the shared ModeSerialSerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class ReportSerializer {
   public final KSerializer serializer() {
      return ModeSerialSerializer.INSTANCE;
   }
}
