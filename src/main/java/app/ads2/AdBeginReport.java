/*
 * Describes one ad_beg analytics event that carries a mediation type, a result text and a duration
 * in milliseconds, and turns them into the event's parameter map.
 */
package app.ads2;

import app.ads.AdTrackerBase;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class AdBeginReport extends AdTrackerBase {
   public final int mediationType;
   public final String result;
   public final long durationMs;

   public AdBeginReport(int mediationType, String result, long durationMs) {
      super("ad_beg", 3);
      this.mediationType = mediationType;
      this.result = result;
      this.durationMs = durationMs;
   }

   @Override
   public final Map getParams() {
      // Builds three entries in a fixed order, and mapOf keeps that insertion order; the duration
      // is boxed as a Long so the map holds only objects.
      Pair[] var1 = new Pair[3];
      String networkName = AdUtilsKt.getNetworkName(this.mediationType);
      var1[0] = new Pair("mediation", networkName);
      var1[1] = new Pair("result", this.result);
      Long duration = this.durationMs;
      var1[2] = new Pair("duration", duration);
      return MapsKt.mapOf(var1);
   }
}
