/*
 * RevenuePrecision with value 4, exposed as INSTANCE and printed as PUBLISHER_PROVIDED.
 */
package app.ads2;

import app.revenue.RevenuePrecision;

/**
 * Ad precision type.
 */
public final class PublisherProvidedPrecision extends RevenuePrecision {
  public static final PublisherProvidedPrecision INSTANCE = new PublisherProvidedPrecision(4, 1);

   public PublisherProvidedPrecision(int value, int flags) {
      super(value);
   }

   @Override
   public final boolean equals(Object other) {
      // Equality is by type alone, so any two instances are equal and share the fixed hash below.
      if (this == other) {
         return true;
      }
      if (!(other instanceof PublisherProvidedPrecision)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return 835542566;
   }

   @Override
   public final String toString() {
      return "PUBLISHER_PROVIDED";
   }
}
