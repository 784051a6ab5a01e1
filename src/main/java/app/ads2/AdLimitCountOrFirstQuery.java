package app.ads2;

import lambdas.SwitchLambda;

public final class AdLimitCountOrFirstQuery extends W0.b_2 {
    public final int kind;
    public final String scene;
    public final long fromTime;
    public final long toTime;
    public final AdRequestEvent database;

    public AdLimitCountOrFirstQuery(AdRequestEvent database, String scene, long fromTime, long toTime, p7.k_2 mapper, int kind) {
        super(mapper, 4);
        this.kind = kind;
        this.database = database;
        this.scene = scene;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    public final X0.c_2 B(p7.k_2 mapper) {
        switch (kind) {
            case 0:
                return ((Y0.h) database.driver).d(
                        808891262,
                        "SELECT count(*) FROM AdLimitShowInfo WHERE "
                                + "scene==? AND time>=? AND time<=?",
                        mapper,
                        3,
                        new SwitchLambda(this, 7)
                );
            default:
                return ((Y0.h) database.driver).d(
                        298765424,
                        "SELECT AdLimitShowInfo._id, AdLimitShowInfo.scene, AdLimitShowInfo.pass, "
                                + "AdLimitShowInfo.time, AdLimitShowInfo.shown FROM AdLimitShowInfo WHERE "
                                + "scene==? AND time>=? AND time<=? ORDER BY time ASC LIMIT 1",
                        mapper,
                        3,
                        new SwitchLambda(this, 8)
                );
        }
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
