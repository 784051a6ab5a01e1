// Stand-in for AnyThink/TopOn's ATSplashAdEZListener: the splash listener with a plain onAdLoaded.
package com.anythink.splashad.api;

public abstract class ATSplashAdEZListener implements ATSplashAdListener {
    public abstract void onAdLoaded();

    @Override
    public void onAdLoaded(boolean isTimeout) {
        onAdLoaded();
    }

    @Override
    public void onAdLoadTimeout() {
    }
}
