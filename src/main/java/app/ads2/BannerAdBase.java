/*
 * Base for banner trackers that fixes the ad number at 5 and guards isReady, findRevenue and
 * reset. When the platform's remoteEnabled flag is set, each of these throws
 * IllegalStateException. Otherwise isReady reports false, findRevenue defers to the superclass and
 * reset does nothing.
 */
package app.ads2;

import app.ads.AdTrackerBase;

public abstract class BannerAdBase extends AdTrackerBase {
  public BannerAdBase(int connectDeps) {
      super(connectDeps);
   }

   @Override
   public final int getAdNumber() {
      return 5;
   }

   @Override
   public final boolean isReady() {
      if (AdUtilsKt.getPlatform().remoteEnabled) {
         String var1 = "`BannerAdBase.isReady` API is not supported for banner ad.".toString();
         throw new IllegalStateException(var1);
      } else {
         return false;
      }
   }

   @Override
   public final Double findRevenue() {
      if (AdUtilsKt.getPlatform().remoteEnabled) {
         String var1 = "`BannerAdBase.eCPM` API is not supported for banner ad.".toString();
         throw new IllegalStateException(var1);
      } else {
         return super.findRevenue();
      }
   }

   @Override
   public final void reset() {
      if (AdUtilsKt.getPlatform().remoteEnabled) {
         String var1 = "`BannerAdBase.destroy` API is not supported for banner ad.".toString();
         throw new IllegalStateException(var1);
      }
   }
}
