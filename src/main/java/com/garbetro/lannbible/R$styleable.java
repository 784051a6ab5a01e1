/*
 * Holds groups of attribute ids that views pass to obtainStyledAttributes, where an id's position
 * in its array is the index later read back from the TypedArray.
 */
package com.garbetro.lannbible;

public final class R$styleable {
    /**
     * BlurView passes this one-entry array, so the only attribute it reads is at index 0.
     */
    public static final int[] blurViewAttrs;
    public static final int[] singleAttrGroup;
    public static final int[] firstAttrPair;
    public static final int[] secondAttrPair;
    public static final int[] attrTriple;
    public static final int[] sevenAttrGroup;
    public static final int[] thirdAttrPair;

    static {
        thirdAttrPair = new int[]{
                2130969622,
                2130969623
        };
        int[] groupArray = {
                2130969559,
                2130969560,
                2130969561,
                2130969562,
                2130969563,
                2130969564,
                2130969565
        };
        sevenAttrGroup = groupArray;
        int[] groupArray2 = {
                2130969471,
                2130969472,
                2130969473
        };
        attrTriple = groupArray2;
        int[] groupArray3 = {
                2130968714
        };
        blurViewAttrs = groupArray3;
        int[] groupArray4 = {
                2130969291,
                2130969294
        };
        secondAttrPair = groupArray4;
        int[] groupArray5 = {
                2130969286,
                2130969756
        };
        firstAttrPair = groupArray5;
        int[] groupArray6 = {
                2130969002
        };
        singleAttrGroup = groupArray6;
    }

    public R$styleable() {
    }
}
