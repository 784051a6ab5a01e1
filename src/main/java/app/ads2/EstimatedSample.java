/*
 * Singleton-style precision value ESTIMATED. Any EstimatedSample equals any other, the hash is
 * fixed, and the second constructor argument is ignored.
 */
package app.ads2;

import app.revenue.RevenuePrecision;

public final class EstimatedSample extends RevenuePrecision {
   public static final EstimatedSample ESTIMATED = new EstimatedSample(1, 1);

   public EstimatedSample(int first, int second) {
      super(first);
   }

   @Override
   public final boolean equals(Object other) {
      return this == other?true:other instanceof EstimatedSample;
   }

   @Override
   public final int hashCode() {
      return 86021852;
   }

   @Override
   public final String toString() {
      return "ESTIMATED";
   }
}
