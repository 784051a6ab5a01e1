/*
 * SQLDelight query that returns every AdLimitShowInfo row whose time is at or before a cutoff,
 * across all scenes and in no set order. It binds only the cutoff, and its listeners attach to the
 * AdLimitShowInfo table.
 */
package app.ads2;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdLimitShowBeforeQuery<T> extends Query<T> {
    public final long time;
    public final AdRequestEvent database;

    public AdLimitShowBeforeQuery(AdRequestEvent database, long time, Function1<? super SqlCursor, ? extends T> mapper) {
        super(mapper);
        this.database = database;
        this.time = time;
    }

    @Override
    public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> mapper) {
        // The parameter count of 1 must match the single placeholder that bind fills.
        return database.getDriver().executeQuery(
                1115272818,
                "SELECT AdLimitShowInfo._id, AdLimitShowInfo.scene, AdLimitShowInfo.pass, "
                        + "AdLimitShowInfo.time, AdLimitShowInfo.shown FROM AdLimitShowInfo WHERE "
                        + "time<=?",
                mapper,
                1,
                this::bind
        );
    }

    private Unit bind(app.cash.sqldelight.db.SqlPreparedStatement statement) {
        // The bound is inclusive, so a row whose time equals the cutoff is returned.
        statement.bindLong(0, time);
        return Unit.INSTANCE;
    }

    @Override
    public final void addListener(Query.Listener listener) {
       // The listener registers against the table name, so any write the driver reports for
       // AdLimitShowInfo reaches it.
       database.getDriver().addListener(new String[]{"AdLimitShowInfo"}, listener);
    }

    @Override
    public final void removeListener(Query.Listener listener) {
       database.getDriver().removeListener(new String[]{"AdLimitShowInfo"}, listener);
    }

    @Override
    public String toString() {
        return "AdLimitShowInfo.sq:queryAdLimitShowInfosBefore";
    }
}
