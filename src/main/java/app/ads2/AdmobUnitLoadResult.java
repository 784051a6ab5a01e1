/*
 * Logs the outcome of loading the first Admob ad unit, the last fallback step used by
 * AdLoadCallbackChain. Both variants behave alike: a count of exactly 1 logs success, and anything
 * else logs failure with the count and the unit id.
 */
package app.ads2;

import app.handlers.AdActionHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdmobUnitLoadResult implements Function1 {
   public final int variant;
   public final AdActionHandler logger;
   public final AdUnit adUnit;

   public AdmobUnitLoadResult(AdActionHandler logger, AdUnit adUnit, int variant) {
      this.variant = variant;
      this.logger = logger;
      this.adUnit = adUnit;
   }

   @Override
   public final Object invoke(Object object) {
      int count = (Integer) object;
      switch (this.variant) {
         default: {
            AdActionHandler adActionHandler = this.logger;
            AdUnit adUnit = this.adUnit;
            // Example: count 0 for unit id "x" logs "Failure: 0 ads loaded in first Admob ad
            // unit(x)."; a count of 2 is also logged as failure.
            if (count == 1) {
               adActionHandler.log(new StringBuilder("Success: ").append(count).append(" ads loaded in first Admob ad unit(").append(adUnit.id).append(").").toString());
               break;
            }
            adActionHandler.log(new StringBuilder("Failure: ").append(count).append(" ads loaded in first Admob ad unit(").append(adUnit.id).append(").").toString());
            break;
         }
         case 0: {
            AdActionHandler adActionHandler = this.logger;
            AdUnit adUnit = this.adUnit;
            if (count == 1) {
               adActionHandler.log(new StringBuilder("Success: ").append(count).append(" ads loaded in first Admob ad unit(").append(adUnit.id).append(").").toString());
               break;
            }
            adActionHandler.log(new StringBuilder("Failure: ").append(count).append(" ads loaded in first Admob ad unit(").append(adUnit.id).append(").").toString());
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
