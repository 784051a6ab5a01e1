/*
 * Lazily builds log text for rewarded ad show callbacks, naming the show parameter, the reward
 * listener and the full-screen content callback.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;

public final class RewardedAdCallbackLog implements Function0 {
   public final int variant;
   public final ActivityScene showParameter;
   public final ResultCallback onUserEarnedRewardListener;
   public final BannerEventListener fullScreenContentCallback;

   public RewardedAdCallbackLog(ActivityScene activityScene, ResultCallback resultCallback, BannerEventListener bannerEventListener, int variant) {
      this.variant = variant;
      this.showParameter = activityScene;
      this.onUserEarnedRewardListener = resultCallback;
      this.fullScreenContentCallback = bannerEventListener;
   }

   @Override
   public final Object invoke() {
      // The variant order differs from the interstitial and open logs. Here 0 is
      // onAdShowedFullScreenContent and 1 is onAdClicked, and any other value gives
      // onAdDismissedFullScreenContent.
      switch (this.variant) {
         case 0: {
            // Each message has the form "showRewardedAd.<event>: showParameter=<p>,
            // onUserEarnedRewardListener=<r>, fullScreenContentCallback=<c>." with a trailing
            // period. Each value is rendered by its toString.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showRewardedAd.onAdShowedFullScreenContent: ");
            stringBuilder.append("showParameter=");
            stringBuilder.append(this.showParameter);
            stringBuilder.append(", ");
            stringBuilder.append("onUserEarnedRewardListener=");
            stringBuilder.append(this.onUserEarnedRewardListener);
            stringBuilder.append(", ");
            stringBuilder.append("fullScreenContentCallback=");
            stringBuilder.append(this.fullScreenContentCallback);
            stringBuilder.append('.');
            return stringBuilder.toString();
         }
         case 1: {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showRewardedAd.onAdClicked: ");
            stringBuilder.append("showParameter=");
            stringBuilder.append(this.showParameter);
            stringBuilder.append(", ");
            stringBuilder.append("onUserEarnedRewardListener=");
            stringBuilder.append(this.onUserEarnedRewardListener);
            stringBuilder.append(", ");
            stringBuilder.append("fullScreenContentCallback=");
            stringBuilder.append(this.fullScreenContentCallback);
            stringBuilder.append('.');
            return stringBuilder.toString();
         }
      }
      // Reached for every variant other than 0 or 1, e.g. 2.
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("showRewardedAd.onAdDismissedFullScreenContent: ");
      stringBuilder.append("showParameter=");
      stringBuilder.append(this.showParameter);
      stringBuilder.append(", ");
      stringBuilder.append("onUserEarnedRewardListener=");
      stringBuilder.append(this.onUserEarnedRewardListener);
      stringBuilder.append(", ");
      stringBuilder.append("fullScreenContentCallback=");
      stringBuilder.append(this.fullScreenContentCallback);
      stringBuilder.append('.');
      return stringBuilder.toString();
   }
}
