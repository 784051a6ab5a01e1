/*
 * Runs SqlDelight queries over the adExtraInfo table, limited to an inclusive create_time window.
 * One class serves two statements, chosen by queryType: 0 returns full rows and any other value
 * returns a revenue sum. execute sends the SQL through the driver, with bindRange filling both
 * placeholders. The listener methods tie the query to changes in that table.
 */
package app.ads2;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdExtraInfoQuery<T> extends Query<T> {
   public final int queryType;
   public final AdRequestEvent database;
   public final long startTime;
   public final long endTime;

   public AdExtraInfoQuery(AdRequestEvent database, long startTime, long endTime, Function1<? super SqlCursor, ? extends T> mapper, int queryType) {
      super(mapper);
      this.queryType = queryType;
      this.database = database;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   @Override
   public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> mapper) {
      // Any queryType other than 0 falls to the SUM statement; when no rows match, SQL returns one
      // NULL sum rather than zero.
      switch (this.queryType) {
      case 0:
         // The integer is the driver's identifier for this statement and 2 is the placeholder
         // count; BETWEEN includes both ends, so startTime 100 and endTime 200 also match rows at
         // exactly 100 and 200.
         return this.database.getDriver().executeQuery(-1744812638,
             "SELECT adExtraInfo._id, adExtraInfo.revenue, adExtraInfo.ecpm, adExtraInfo.currency_code, adExtraInfo.precision, adExtraInfo.network_id, adExtraInfo.ad_source_id, adExtraInfo.ad_source_placement_id, adExtraInfo.ad_unit_id, adExtraInfo.ad_type, adExtraInfo.create_time FROM adExtraInfo WHERE create_time BETWEEN ? AND ?",
             mapper, 2, this::bindRange);
      default:
         return this.database.getDriver().executeQuery(-600209048,
             "SELECT SUM(revenue) FROM adExtraInfo WHERE create_time BETWEEN ? AND ?",
             mapper, 2, this::bindRange);
      }
   }

   /**
    * Binds startTime to the first placeholder and endTime to the second; if start were above end,
    * BETWEEN would match no rows.
    */
   private Unit bindRange(app.cash.sqldelight.db.SqlPreparedStatement statement) {
      statement.bindLong(0, startTime);
      statement.bindLong(1, endTime);
      return Unit.INSTANCE;
   }

   @Override
   public final void addListener(Query.Listener listener) {
      // Registering on the adExtraInfo table lets the driver tell this listener when that table
      // changes, so observers can run the query again.
      database.getDriver().addListener(new String[]{"adExtraInfo"}, listener);
   }

   @Override
   public final void removeListener(Query.Listener listener) {
      database.getDriver().removeListener(new String[]{"adExtraInfo"}, listener);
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
