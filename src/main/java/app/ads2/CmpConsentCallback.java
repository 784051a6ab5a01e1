/*
 * Result listener with two behaviours set by its constructor. Kind 0 passes failures to a
 * two-argument function and runs onDone on success. Kind 1 handles the result of the European
 * consent check. On success, kind 1 sends is_in_europe as 1 or -1000, stores the flag under
 * CmpIsInEurope, and runs onDone only when the flag is true. On failure, it sends -1000, error id
 * 4 and the message, and stores false.
 */
package app.ads2;

public final class CmpConsentCallback implements ResultListener {
    /**
     * 1 when built with an AdHandler and 0 when built with a Function2. The type of obj follows
     * kind, and every cast in the callbacks depends on it.
     */
    public final int kind;
    public final Object obj;
    public final kotlin.jvm.functions.Function0 onDone;

    public CmpConsentCallback(AdHandler adHandler, kotlin.jvm.functions.Function0 function0) {
        this.kind = 1;
        this.obj = adHandler;
        this.onDone = function0;
    }

    @Override
    public final void onFailure2(Object obj) {
        switch (this.kind) {
            case 0:
                kotlin.Pair pair = (kotlin.Pair) obj;
                ((kotlin.jvm.functions.Function2) this.obj).invoke(pair.getFirst(), pair.getSecond());
                break;
            default:
                Throwable th = (Throwable) obj;
                new CmpAnalyticsEvent(new kotlin.Pair("is_in_europe", -1000)).send();
                new CmpAnalyticsEvent(new kotlin.Pair("cmp_error_id", 4)).send();
                String message = th.getMessage();
                new CmpAnalyticsEvent(new kotlin.Pair("cmp_error_msg", message != null ? message : "")).send();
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
                // Kind 1 expects a Boolean result. When it is false, onDone is never invoked, so
                // the caller's continuation does not run.
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                new CmpAnalyticsEvent(new kotlin.Pair("is_in_europe", zBooleanValue ? 1 : -1000)).send();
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
