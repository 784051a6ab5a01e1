package app.ads2;

import lambdas.SwitchLambda;

public final class AdLimitShowBeforeQuery extends W0.b_2 {
    public final long time;
    public final AdRequestEvent database;

    public AdLimitShowBeforeQuery(AdRequestEvent database, long time, CursorRowMapper mapper) {
        super(mapper, 4);
        this.database = database;
        this.time = time;
    }

    public final X0.c_2 B(p7.k_2 mapper) {
        return ((Y0.h) database.driver).d(
                1115272818,
                "SELECT AdLimitShowInfo._id, AdLimitShowInfo.scene, AdLimitShowInfo.pass, "
                        + "AdLimitShowInfo.time, AdLimitShowInfo.shown FROM AdLimitShowInfo WHERE "
                        + "time<=?",
                mapper,
                1,
                new SwitchLambda(this, 9)
        );
    }

    @Override
    public String toString() {
        return "AdLimitShowInfo.sq:queryAdLimitShowInfosBefore";
    }
}
