package app.ads2;

import kotlin.jvm.functions.Function0;

/**
 * Builds the log text lazily, so the string is assembled only when invoked.
 */
public final class ShowFailureLogger implements Function0 {
   public final int logType;
   public final PlatformBannerAdLoadAndShowParameter loadAndShowParameter;
   public final int type;
   public final String message;

   public ShowFailureLogger(PlatformBannerAdLoadAndShowParameter loadAndShowParameter, int type, String message, int logType) {
      this.logType = logType;
      this.loadAndShowParameter = loadAndShowParameter;
      this.type = type;
      this.message = message;
   }

   @Override
   public final Object invoke() {
      // logType 0 builds the show-failure text and any other value the load-failure text; both end
      // with the message followed by a period.
      switch (this.logType) {
         case 0:
            return new StringBuilder("loadAndShowBannerAd.onAdFailedToShow: loadAndShowParameter=")
                .append(this.loadAndShowParameter).append(", code=").append(this.type).append(\", message=\").append(this.message).append('.').toString();
         default:
            return new StringBuilder("loadAndShowBannerAd.onAdFailedToLoad: loadAndShowParameter=")
                .append(this.loadAndShowParameter).append(", code=").append(this.type).append(\", message=\").append(this.message).append('.').toString();
      }
   }
}
