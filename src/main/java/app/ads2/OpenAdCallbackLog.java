/*
 * Lazily builds log text for open ad show callbacks, naming the activity context and the
 * full-screen content callback. variant 0 is onAdClicked, 1 is onAdShowedFullScreenContent, and
 * any other value is onAdDismissedFullScreenContent.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;

public final class OpenAdCallbackLog implements Function0 {
   public final int variant;
   public final ActivityContext showParameter;
   public final BannerEventListener fullScreenContentCallback;

   public OpenAdCallbackLog(ActivityContext activityContext, BannerEventListener bannerEventListener, int variant) {
      this.variant = variant;
      this.showParameter = activityContext;
      this.fullScreenContentCallback = bannerEventListener;
   }

   @Override
   public final Object invoke() {
      // Each message has the form "showOpenAd.<event>: showParameter=<p>,
      // fullScreenContentCallback=<c>." with a trailing period. The values are rendered by their
      // toString.
      switch (this.variant) {
         case 0: {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showOpenAd.onAdClicked: ");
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
            stringBuilder.append("showOpenAd.onAdShowedFullScreenContent: ");
            stringBuilder.append("showParameter=");
            stringBuilder.append(this.showParameter);
            stringBuilder.append(", ");
            stringBuilder.append("fullScreenContentCallback=");
            stringBuilder.append(this.fullScreenContentCallback);
            stringBuilder.append('.');
            return stringBuilder.toString();
         }
      }
      // Reached for every variant other than 0 or 1.
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("showOpenAd.onAdDismissedFullScreenContent: ");
      stringBuilder.append("showParameter=");
      stringBuilder.append(this.showParameter);
      stringBuilder.append(", ");
      stringBuilder.append("fullScreenContentCallback=");
      stringBuilder.append(this.fullScreenContentCallback);
      stringBuilder.append('.');
      return stringBuilder.toString();
   }
}
