package app.ads2;

public final class CmpConsentCallback implements ResultListener {
    public final int kind;
    public final Object obj;
    public final p7.a_2 onDone;

    public CmpConsentCallback(AdHandler adHandler, p7.a_2 function0) {
        this.kind = 1;
        this.obj = adHandler;
        this.onDone = function0;
    }

    @Override
    public final void onFailure(Object obj) {
        switch (this.kind) {
            case 0:
                c7.g pair = (c7.g) obj;
                ((p7.o_2) this.obj).invoke(pair.n, pair.u);
                break;
            default:
                Throwable th = (Throwable) obj;
                new CmpAnalyticsEvent(new c7.g("is_in_europe", -1000)).send();
                new CmpAnalyticsEvent(new c7.g("cmp_error_id", 4)).send();
                String message = th.getMessage();
                new CmpAnalyticsEvent(new c7.g("cmp_error_msg", message != null ? message : "")).send();
                ((AdHandler) this.obj).setBoolean(AdStorageKey.CmpIsInEurope, false);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                this.onDone.invoke();
                break;
            default:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                new CmpAnalyticsEvent(new c7.g("is_in_europe", zBooleanValue ? 1 : -1000)).send();
                ((AdHandler) this.obj).setBoolean(AdStorageKey.CmpIsInEurope, zBooleanValue);
                if (zBooleanValue) {
                    this.onDone.invoke();
                }
                break;
        }
    }

    public CmpConsentCallback(kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function2 function2) {
        this.kind = 0;
        this.onDone = function0;
        this.obj = function2;
    }
}
