package app.ads2;

public final class AdLimitShowInfoSerializers {
    public final O7.c_2 serializer() {
        return TopOnNetworkSerializer.INSTANCE;
    }
}
