/*
 * RevenuePrecision singleton whose string form is UNKNOWN and whose instances all compare equal.
 */
package app.ads2;

import app.revenue.RevenuePrecision;

public final class UnknownValue extends RevenuePrecision {
    public static final UnknownValue INSTANCE = new UnknownValue(0, 1);

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Every UnknownValue equals every other one, which matches the fixed hash code.
        if (!(o instanceof UnknownValue)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1155002090;
    }

    @Override
    public final String toString() {
        return "UNKNOWN";
    }

    public UnknownValue(int i, int i1) {
        // INSTANCE passes 0 to the superclass.
        super(i);
    }
}
