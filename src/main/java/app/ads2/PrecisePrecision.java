/*
 * RevenuePrecision with value 3, exposed as INSTANCE and printed as PRECISE.
 */
package app.ads2;

import app.revenue.RevenuePrecision;

public final class PrecisePrecision extends RevenuePrecision {
  public static final PrecisePrecision INSTANCE = new PrecisePrecision(3, 1);

  public PrecisePrecision(int value, int flags) {
     super(value);
  }

  @Override
  public final boolean equals(Object other) {
     // Every PrecisePrecision equals every other, and hashCode returns a fixed number to stay
     // consistent with that.
     if (this == other) {
        return true;
     }
     if (!(other instanceof PrecisePrecision)) {
        return false;
     }
     return true;
  }

  @Override
  public final int hashCode() {
     return 1121092859;
  }

  @Override
  public final String toString() {
     return "PRECISE";
  }
}
