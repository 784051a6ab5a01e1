/*
 * Analytics event named "ctr_limit_analyzer" holding the outcome of one ActivityCloser run. It
 * records whether activities were force closed, the names of the top activity and of the activity
 * stored for the ad unit, the '|'-joined matched names, and the raw fragment config.
 */
package app.ads2;

import app.ads.AdTrackerBase;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class CtrLimitAnalyzerEvent extends AdTrackerBase {
   public final boolean forceClose;
   public final String resumedActivityNameWhenAdClicked;
   public final String resumedActivityNameWhenAdImpression;
   public final String waitForClosedActivityNames;
   public final String activityPartialNameFromRemoteConfig;

   public CtrLimitAnalyzerEvent(boolean forceClose, String resumedActivityNameWhenAdClicked, String resumedActivityNameWhenAdImpression, String waitForClosedActivityNames, String activityPartialNameFromRemoteConfig) {
      super("ctr_limit_analyzer", 3);
      this.forceClose = forceClose;
      this.resumedActivityNameWhenAdClicked = resumedActivityNameWhenAdClicked;
      this.resumedActivityNameWhenAdImpression = resumedActivityNameWhenAdImpression;
      this.waitForClosedActivityNames = waitForClosedActivityNames;
      this.activityPartialNameFromRemoteConfig = activityPartialNameFromRemoteConfig;
   }

   @Override
   public final Map getParams() {
      // ActivityCloser fills the clicked slot with the top activity's name and the impression slot
      // with the stored activity's name. Either can be null and goes into the map as is.
      Pair[] pairs = new Pair[5];
      Boolean forceClose = this.forceClose;
      pairs[0] = new Pair("force_close", forceClose);
      pairs[1] = new Pair("resumed_activity_name_when_ad_clicked", this.resumedActivityNameWhenAdClicked);
      pairs[2] = new Pair("resumed_activity_name_when_ad_impression", this.resumedActivityNameWhenAdImpression);
      pairs[3] = new Pair("wait_for_closed_activity_names", this.waitForClosedActivityNames);
      pairs[4] = new Pair("activity_partial_name_from_remote_config", this.activityPartialNameFromRemoteConfig);
      return MapsKt.mapOf(pairs);
   }
}
