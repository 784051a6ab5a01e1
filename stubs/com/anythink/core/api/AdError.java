// Stand-in for AnyThink/TopOn's AdError: code (a string, as in the SDK) and description.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error every stand-in load reports when ATSDK.failLoads is set. */
    public static AdError noFill() {
        return new AdError("4001", "No fill");
    }

    public String getCode() { return code; }
    public String getDesc() { return desc; }
    public String getFullErrorInfo() { return "code:[ " + code + " ]desc:[ " + desc + " ]"; }

    @Override
    public String toString() { return getFullErrorInfo(); }
}
