package app.ads2;

public final class AdLimitSerializers {
    public final O7.c_2 serializer() {
        return AdxNetworkSerializer.INSTANCE;
    }
}
