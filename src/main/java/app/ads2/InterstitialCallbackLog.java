/*
 * Lazily builds log text for interstitial show callbacks, naming the show parameter and the
 * full-screen content callback. variant picks the event: 0 for onAdClicked, 1 for
 * onAdShowedFullScreenContent, and any other value for onAdDismissedFullScreenContent.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;

public final class InterstitialCallbackLog implements Function0 {
   public final int variant;
   public final ActivitySceneHolder showParameter;
   public final BannerEventListener fullScreenContentCallback;

   public InterstitialCallbackLog(ActivitySceneHolder activitySceneHolder, BannerEventListener bannerEventListener, int variant) {
      this.variant = variant;
      this.showParameter = activitySceneHolder;
      this.fullScreenContentCallback = bannerEventListener;
   }

   @Override
   public final Object invoke() {
      // Each message has the form "showInterstitialAd.<event>: showParameter=<p>,
      // fullScreenContentCallback=<c>." with a trailing period. The values are rendered by their
      // toString.
      switch (this.variant) {
         case 0: {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showInterstitialAd.onAdClicked: ");
            stringBuilder.append("showParameter=");
            stringBuilder.append(this.showParameter);
            stringBuilder.append(", ");
            stringBuilder.append("fullScreenContentCallback=");
            stringBuilder.append(this.fullScreenContentCallback);
            stringBuilder.append('.');
            return stringBuilder.toString();
         }
         case 1: {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showInterstitialAd.onAdShowedFullScreenContent: ");
            stringBuilder.append("showParameter=");
            stringBuilder.append(this.showParameter);
            stringBuilder.append(", ");
            stringBuilder.append("fullScreenContentCallback=");
            stringBuilder.append(this.fullScreenContentCallback);
            stringBuilder.append('.');
            return stringBuilder.toString();
         }
      }
      // Reached for every variant other than 0 or 1, e.g. 2.
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("showInterstitialAd.onAdDismissedFullScreenContent: ");
      stringBuilder.append("showParameter=");
      stringBuilder.append(this.showParameter);
      stringBuilder.append(", ");
      stringBuilder.append("fullScreenContentCallback=");
      stringBuilder.append(this.fullScreenContentCallback);
      stringBuilder.append('.');
      return stringBuilder.toString();
   }
}
