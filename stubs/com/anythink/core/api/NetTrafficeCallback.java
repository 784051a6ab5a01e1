// Stand-in for AnyThink/TopOn's NetTrafficeCallback: the answer of ATSDK.checkIsEuTraffic.
package com.anythink.core.api;

public interface NetTrafficeCallback {
    void onResultCallback(boolean isEU);
    void onErrorCallback(String errorMsg);
}
