/*
 * Accessor that returns the shared ModeDelaySerializer instance.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class SettingsSerializer {
   public final KSerializer serializer() {
      return ModeDelaySerializer.INSTANCE;
   }
}
