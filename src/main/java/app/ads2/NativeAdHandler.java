/*
 * Base for native ad trackers: subclasses create the ad from a template and take a listener, and
 * getAdNumber is fixed at 3.
 */
package app.ads2;

import app.ads.AdTrackerBase;

public abstract class NativeAdHandler extends AdTrackerBase {
   public abstract AdExtraMarker createNativeAd(NativeTemplateHolder template);

   public abstract void setListener(AdEventListener listener);

   @Override
   public final int getAdNumber() {
      return 3;
   }

   public NativeAdHandler(int kind) {
      super(kind);
   }
}
