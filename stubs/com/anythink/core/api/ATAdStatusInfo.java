// Stand-in for AnyThink/TopOn's ATAdStatusInfo: whether an ad is ready and the info of the top ad.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() { return ready; }
    public boolean isLoading() { return false; }
    public ATAdInfo getATTopAdInfo() { return topAdInfo; }
}
