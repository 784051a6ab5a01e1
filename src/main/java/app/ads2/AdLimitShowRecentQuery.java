package app.ads2;

import lambdas.SwitchLambda;

public final class AdLimitShowRecentQuery extends W0.b_2 {
    public final String scene;
    public final long fromTime;
    public final long toTime;
    public final long limit;
    public final AdRequestEvent database;

    public AdLimitShowRecentQuery(
            AdRequestEvent database, String scene, long fromTime, long toTime, long limit,
            CursorRowMapper mapper
    ) {
        super(mapper, 4);
        this.database = database;
        this.scene = scene;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.limit = limit;
    }

    public final X0.c_2 B(p7.k_2 mapper) {
        return ((Y0.h) database.driver).d(
                1469191704,
                "SELECT AdLimitShowInfo._id, AdLimitShowInfo.scene, AdLimitShowInfo.pass, "
                        + "AdLimitShowInfo.time, AdLimitShowInfo.shown FROM AdLimitShowInfo WHERE "
                        + "scene==? AND time>=? AND time<=? ORDER BY time DESC LIMIT ?",
                mapper,
                4,
                new SwitchLambda(this, 10)
        );
    }

    @Override
    public String toString() {
        return "AdLimitShowInfo.sq:recentAdLimitShowInfosBetween";
    }
}
