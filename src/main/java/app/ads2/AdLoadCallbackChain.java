/*
 * Load callback that receives a loaded-ad count and, on failure, chains further Admob loads
 * through AdQueue.loadAds. In variant 0, payload is the top-level batch list and adUnits is the
 * Admob unit list. In variant 1, payload is the second Admob unit and adUnits is the first unit,
 * possibly null. Each step logs its outcome through the shared AdActionHandler, and the first
 * unit's result is handled by AdmobUnitLoadResult.
 */
package app.ads2;

import java.util.Collections;
import app.handlers.AdActionHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class AdLoadCallbackChain implements Function1 {
   public final int variant;
   public final AdActionHandler logger;
   public final Object payload;
   public final Object adUnits;
   public final AdQueue loader;
   public final Version options;

   public AdLoadCallbackChain(AdActionHandler logger, Object payload, Object adUnits, AdQueue loader, Version options, int variant) {
      this.variant = variant;
      this.logger = logger;
      this.payload = payload;
      this.adUnits = adUnits;
      this.loader = loader;
      this.options = options;
   }

   @Override
   public final Object invoke(Object loadedCount) {
      int variant = this.variant;
      int count = (Integer) loadedCount;
      switch (variant) {
         case 0: {
            AdActionHandler logger = this.logger;
            // Any positive count is success here, unlike variant 1, which needs exactly one.
            if (count > 0) {
               logger.log(new StringBuilder("Success: ").append(count).append(" ads loaded in TopLevelAdUnits(").append(((List) this.payload).size()).append(").").toString());
            } else {
               // fall back to the second Admob ad unit, then to the first one
               List units = (List) this.adUnits;
               // getOrNull returns null for a short list. A one-element list skips straight to the
               // first unit, and an empty list only logs.
               AdUnit firstAdUnit = (AdUnit) kotlin.collections.CollectionsKt.getOrNull(units, 0);
               AdUnit secondAdUnit = (AdUnit) kotlin.collections.CollectionsKt.getOrNull(units, 1);
               AdQueue loader = this.loader;
               Version options = this.options;
               if (secondAdUnit == null) {
                  if (firstAdUnit == null) {
                     logger.log("Failure: Both first and second Admob ad units are null.");
                  } else {
                     loader.loadAds(Collections.singletonList(firstAdUnit), options, new AdmobUnitLoadResult(logger, firstAdUnit, 0));
                  }
               } else {
                  // Chains a variant 1 instance carrying the second unit as payload and the first
                  // unit for its own fallback.
                  loader.loadAds(Collections.singletonList(secondAdUnit), options, new AdLoadCallbackChain(logger, secondAdUnit, firstAdUnit, loader, options, 1));
               }
            }
            return Unit.INSTANCE;
         }
         default: {
            AdActionHandler logger = this.logger;
            // Only a count of exactly 1 is success; 0 or 2 both fall through to loading the first
            // unit.
            if (count == 1) {
               logger.log(new StringBuilder("Success: ").append(count).append(" ads loaded in second Admob ad unit(").append(((AdUnit) this.payload).id).append(").").toString());
            } else {
               AdUnit firstAdUnit = (AdUnit) this.adUnits;
               if (firstAdUnit == null) {
                  logger.log("Failure: Second Admob ad failed to load and first Admob ad unit is null.");
               } else {
                  List units = Collections.singletonList(firstAdUnit);
                  AdmobUnitLoadResult onLoaded = new AdmobUnitLoadResult(logger, firstAdUnit, 1);
                  this.loader.loadAds(units, this.options, onLoaded);
               }
            }
            return Unit.INSTANCE;
         }
      }
   }
}
