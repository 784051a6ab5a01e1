/*
 * Abstract AdLoader2 subclass that only forwards its request to the parent constructor.
 */
package app.ads2;

import app.adloader.AdLoader2;

public abstract class RewardedAdHandlerBase extends AdLoader2 {
   public RewardedAdHandlerBase(BaseAdRequest unitInfo) {
      super(unitInfo);
   }
}
