package app.ads2;

public final class AdSettingsSerializers {
    public final O7.c_2 serializer() {
        return AdLimitShowItemSerializer.INSTANCE;
    }
}
