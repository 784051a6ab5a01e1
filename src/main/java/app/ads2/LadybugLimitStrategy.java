/*
 * Serializable limit strategy with an on/off switch and a day count, built by
 * kotlinx.serialization through its seen-fields constructor. equals, hashCode and toString all use
 * both fields.
 */
package app.ads2;


public final class LadybugLimitStrategy {
   public static final ConsentSerializers Companion = new ConsentSerializers();
   public final boolean enabled;
   public final int limitUntilNewUserInstalledInDays;

   public LadybugLimitStrategy(int seenFields, boolean enabled, int limitUntilNewUserInstalledInDays) {
      // both fields are required
      if(3 != (seenFields & 3)) {
         kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 3, LadybugLimitStrategySerializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.enabled = enabled;
      this.limitUntilNewUserInstalledInDays = limitUntilNewUserInstalledInDays;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if(this == other) {
         return true;
      } else if(!(other instanceof LadybugLimitStrategy)) {
         return false;
      } else {
         LadybugLimitStrategy that = (LadybugLimitStrategy)other;
         if(this.enabled != that.enabled) {
            return false;
         } else if(this.limitUntilNewUserInstalledInDays != that.limitUntilNewUserInstalledInDays) {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Example: enabled true and 7 days give 1231 * 31 + 7 = 38168.
      int hash = Boolean.hashCode(this.enabled) * 31;
      return Integer.hashCode(this.limitUntilNewUserInstalledInDays) + hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("LadybugLimitStrategy(switch=");
      builder.append(this.enabled);
      builder.append(", limitUntilNewUserInstalledInDays=");
      builder.append(this.limitUntilNewUserInstalledInDays);
      builder.append(')');
      return builder.toString();
   }
}
