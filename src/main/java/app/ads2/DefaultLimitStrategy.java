/*
 * Holds one on/off switch for a limit strategy, built by kotlinx.serialization through its
 * seen-fields constructor. Equality and hash depend only on that switch, and toString labels it
 * "switch".
 */
package app.ads2;


public final class DefaultLimitStrategy {
   public static final ProfileSerializer Companion = new ProfileSerializer();
   public final boolean enabled;

   public DefaultLimitStrategy(int seenFields, boolean enabled) {
      // the field is required
      if(1 != (seenFields & 1)) {
         kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 1, LimitStrategySerializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.enabled = enabled;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else {
         return !(other instanceof DefaultLimitStrategy)?false:this.enabled == ((DefaultLimitStrategy)other).enabled;
      }
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.enabled);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DefaultLimitStrategy(switch=");
      builder.append(this.enabled);
      builder.append(')');
      return builder.toString();
   }
}
