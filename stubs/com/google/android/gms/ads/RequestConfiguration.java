// Stand-in for Google Mobile Ads' RequestConfiguration: the child-directed tag the app reads.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    public int getTagForChildDirectedTreatment() {
        return TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
    }
}
