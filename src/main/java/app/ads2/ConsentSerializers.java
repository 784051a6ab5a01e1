package app.ads2;

public final class ConsentSerializers {
    public final O7.c_2 serializer() {
        return LadybugLimitStrategySerializer.INSTANCE;
    }
}
