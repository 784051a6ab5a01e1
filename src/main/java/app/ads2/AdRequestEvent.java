package app.ads2;

import app.ads.AdTrackerBase;

public final class AdRequestEvent extends AdTrackerBase {
   /**
    * Passes both arguments unchanged to AdTrackerBase.
    */
   public AdRequestEvent(Object data, int result) {
      super(data, result);
   }
}
