/*
 * Function0 that builds a banner load-and-show log line only when invoked, choosing the event by
 * logType: 0 for impression, 1 for click and any other value for close.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;

public final class ImpressionLogger implements Function0 {
   public final int logType;
   public final PlatformBannerAdLoadAndShowParameter loadAndShowParameter;

   public ImpressionLogger(PlatformBannerAdLoadAndShowParameter loadAndShowParameter, int logType) {
      this.logType = logType;
      this.loadAndShowParameter = loadAndShowParameter;
   }

   @Override
   public final Object invoke() {
      switch (this.logType) {
      case 0:
         // The parameter object is added through its toString.
         return "loadAndShowBannerAd.onAdImpression: showParameter=" + this.loadAndShowParameter;
      case 1:
         return "loadAndShowBannerAd.onAdClicked: loadAndShowParameter=" + this.loadAndShowParameter;
      default:
         return "loadAndShowBannerAd.onAdClosed: loadAndShowParameter=" + this.loadAndShowParameter;
      }
   }
}
