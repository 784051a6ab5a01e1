package app.ads2;

import app.queries.QueryBinder;
import kotlin.jvm.functions.Function1;

public final class AdExtraInfoQuery extends W0.b_2 {
   public final int queryType;
   public final AdRequestEvent database;
   public final long startTime;
   public final long endTime;

   public AdExtraInfoQuery(AdRequestEvent database, long startTime, long endTime, Function1 mapper, int queryType) {
      super(mapper, 4);
      this.queryType = queryType;
      this.database = database;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   public final X0.c_2 B(Function1 mapper) {
      // queryType 0 selects the full adExtraInfo rows in the time range; any other value sums
      // their revenue.
      switch (this.queryType) {
      case 0:
         // BETWEEN includes both ends, so rows stamped exactly at startTime or endTime count.
         return ((Y0.h) this.database.data).d(-1744812638,
             "SELECT adExtraInfo._id, adExtraInfo.revenue, adExtraInfo.ecpm, adExtraInfo.currency_code, adExtraInfo.precision, adExtraInfo.network_id, adExtraInfo.ad_source_id, adExtraInfo.ad_source_placement_id, adExtraInfo.ad_unit_id, adExtraInfo.ad_type, adExtraInfo.create_time FROM adExtraInfo WHERE create_time BETWEEN ? AND ?",
             mapper, 2, new QueryBinder(this, 5));
      default:
         // SQL SUM yields NULL, not zero, when no rows match.
         return ((Y0.h) this.database.data).d(-600209048,
             "SELECT SUM(revenue) FROM adExtraInfo WHERE create_time BETWEEN ? AND ?",
             mapper, 2, new QueryBinder(this, 6));
      }
   }

   @Override
   public final String toString() {
      switch (this.queryType) {
      case 0:
         return "AdExtraInfo.sq:getReportsBetween";
      default:
         return "AdExtraInfo.sq:getRevenueSum";
      }
   }
}
