/*
 * SQLDelight query over the AdLimitShowInfo table, limited to one scene and an inclusive time
 * window, with two forms chosen by kind. Kind 0 counts the matching rows, and any other kind
 * returns the earliest matching row with all five columns. Both forms bind the same three values
 * through bind. Listeners attach to the AdLimitShowInfo table, so observers hear of changes the
 * driver reports for it.
 */
package app.ads2;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdLimitCountOrFirstQuery<T> extends Query<T> {
    /**
     * 0 selects the count query and every other value selects the earliest-row query, in both
     * execute and toString.
     */
    public final int kind;
    public final String scene;
    public final long fromTime;
    public final long toTime;
    public final AdRequestEvent database;

    public AdLimitCountOrFirstQuery(AdRequestEvent database, String scene, long fromTime, long toTime, Function1<? super SqlCursor, ? extends T> mapper, int kind) {
        super(mapper);
        this.kind = kind;
        this.database = database;
        this.scene = scene;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> mapper) {
        // The first argument is the statement identifier SQLDelight passes to the driver. The 3 is
        // the parameter count, which must match the three placeholders that bind fills.
        switch (kind) {
            case 0:
                return database.getDriver().executeQuery(
                        808891262,
                        "SELECT count(*) FROM AdLimitShowInfo WHERE "
                                + "scene==? AND time>=? AND time<=?",
                        mapper,
                        3,
                        this::bind
                );
            default:
                // ORDER BY time ASC with LIMIT 1 keeps the oldest row in the window. For example,
                // rows at times 5, 9 and 12 in the window 4..10 yield the row at time 5.
                return database.getDriver().executeQuery(
                        298765424,
                        "SELECT AdLimitShowInfo._id, AdLimitShowInfo.scene, AdLimitShowInfo.pass, "
                                + "AdLimitShowInfo.time, AdLimitShowInfo.shown FROM AdLimitShowInfo WHERE "
                                + "scene==? AND time>=? AND time<=? ORDER BY time ASC LIMIT 1",
                        mapper,
                        3,
                        this::bind
                );
        }
    }

    private Unit bind(app.cash.sqldelight.db.SqlPreparedStatement statement) {
        // Indices are zero-based and follow placeholder order: scene, then the lower bound, then
        // the upper bound. Both bounds are inclusive.
        statement.bindString(0, scene);
        statement.bindLong(1, fromTime);
        statement.bindLong(2, toTime);
        return Unit.INSTANCE;
    }

    @Override
    public final void addListener(Query.Listener listener) {
       // Listeners are keyed by table name, so any change reported for AdLimitShowInfo reaches
       // observers of this query.
       database.getDriver().addListener(new String[]{"AdLimitShowInfo"}, listener);
    }

    @Override
    public final void removeListener(Query.Listener listener) {
       database.getDriver().removeListener(new String[]{"AdLimitShowInfo"}, listener);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "AdLimitShowInfo.sq:countBetween";
            default:
                return "AdLimitShowInfo.sq:firstAdLimitShowInfoBetween";
        }
    }
}
