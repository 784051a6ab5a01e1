/*
 * SQLDelight query that returns the newest AdLimitShowInfo rows for one scene inside an inclusive
 * time window, newest first, capped at a row count the caller gives. It binds four values in
 * placeholder order, and its listeners attach to the AdLimitShowInfo table.
 */
package app.ads2;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdLimitShowRecentQuery<T> extends Query<T> {
    public final String scene;
    public final long fromTime;
    public final long toTime;
    /**
     * This value is bound as the LIMIT. For example, a limit of 3 over five matching rows returns
     * the three with the largest time.
     */
    public final long limit;
    public final AdRequestEvent database;

    public AdLimitShowRecentQuery(
            AdRequestEvent database, String scene, long fromTime, long toTime, long limit,
            Function1<? super SqlCursor, ? extends T> mapper
    ) {
        super(mapper);
        this.database = database;
        this.scene = scene;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.limit = limit;
    }

    @Override
    public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> mapper) {
        // Sorting DESC before LIMIT makes the cap keep the most recent rows rather than the
        // oldest. The parameter count of 4 must match bind.
        return database.getDriver().executeQuery(
                1469191704,
                "SELECT AdLimitShowInfo._id, AdLimitShowInfo.scene, AdLimitShowInfo.pass, "
                        + "AdLimitShowInfo.time, AdLimitShowInfo.shown FROM AdLimitShowInfo WHERE "
                        + "scene==? AND time>=? AND time<=? ORDER BY time DESC LIMIT ?",
                mapper,
                4,
                this::bind
        );
    }

    private Unit bind(app.cash.sqldelight.db.SqlPreparedStatement statement) {
        statement.bindString(0, scene);
        statement.bindLong(1, fromTime);
        statement.bindLong(2, toTime);
        // Index 3 fills the LIMIT placeholder, which comes after the three WHERE placeholders in
        // the SQL text.
        statement.bindLong(3, limit);
        return Unit.INSTANCE;
    }

    @Override
    public final void addListener(Query.Listener listener) {
       database.getDriver().addListener(new String[]{"AdLimitShowInfo"}, listener);
    }

    @Override
    public final void removeListener(Query.Listener listener) {
       database.getDriver().removeListener(new String[]{"AdLimitShowInfo"}, listener);
    }

    @Override
    public String toString() {
        return "AdLimitShowInfo.sq:recentAdLimitShowInfosBetween";
    }
}
