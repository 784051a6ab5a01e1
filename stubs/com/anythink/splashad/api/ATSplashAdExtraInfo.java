// Stand-in for AnyThink/TopOn's ATSplashAdExtraInfo: how a splash ad was dismissed (the stand-in: it ended).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    public int getDismissType() {
        return 1;
    }
}
