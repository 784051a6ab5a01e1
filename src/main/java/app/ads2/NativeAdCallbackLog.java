/*
 * Lazily builds log text for native ad callbacks, naming the template holder and the listener.
 * variant 0 is onAdImpression, 1 is onAdClicked, and any other value is onAdClosed.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;

public final class NativeAdCallbackLog implements Function0 {
   public final int variant;
   public final NativeTemplateHolder showParameter;
   public final AdEventListener listener;

   public NativeAdCallbackLog(NativeTemplateHolder nativeTemplateHolder, AdEventListener adEventListener, int variant) {
      this.variant = variant;
      this.showParameter = nativeTemplateHolder;
      this.listener = adEventListener;
   }

   @Override
   public final Object invoke() {
      // Unlike the interstitial, open and rewarded logs, these messages end without a trailing
      // period: "showNativeAd.<event>: showParameter=<p>, listener=<l>".
      switch (this.variant) {
         case 0: {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showNativeAd.onAdImpression: ");
            stringBuilder.append("showParameter=");
            stringBuilder.append(this.showParameter);
            stringBuilder.append(", ");
            stringBuilder.append("listener=");
            stringBuilder.append(this.listener);
            return stringBuilder.toString();
         }
         case 1: {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showNativeAd.onAdClicked: ");
            stringBuilder.append("showParameter=");
            stringBuilder.append(this.showParameter);
            stringBuilder.append(", ");
            stringBuilder.append("listener=");
            stringBuilder.append(this.listener);
            return stringBuilder.toString();
         }
      }
      // Default for every variant other than 0 or 1.
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("showNativeAd.onAdClosed: ");
      stringBuilder.append("showParameter=");
      stringBuilder.append(this.showParameter);
      stringBuilder.append(", ");
      stringBuilder.append("listener=");
      stringBuilder.append(this.listener);
      return stringBuilder.toString();
   }
}
