package app.ads2;

import lambdas.SwitchLambda;

public final class ConsentInitializer extends AsyncResult {
    public static final ConsentInitializer INSTANCE = new ConsentInitializer();
    public static final z7.c_2 ioScope = new z7.c_2();
    public static final z7.a_2 keyStore = new z7.a_2();
    public static final z7.a_2 valueStore = new z7.a_2();

    @Override
    public final void execute(ResultEmitter emitter) {
        SwitchLambda callback = new SwitchLambda(emitter, 13);
        TaskWrapper task = new TaskWrapper(1, callback);
        A7.G_2.w(A7.G_2.b(H7.d_2.u), null, null, new ConsentLaunchBlock(task, null), 3);
    }

    public final void checkAndRequest(kotlin.jvm.functions.Function0 function0) {
        AdHandler adHandler = AdUtilsKt.getPlatform().cache;
        if (adHandler.getBoolean(AdStorageKey.CmpIsInEurope)) {
            new CmpAnalyticsEvent(new c7.g("is_in_europe", 1)).send();
            function0.invoke();
            return;
        }
        subscribe(new CmpConsentCallback(adHandler, function0));
    }

    /** The UMP consent-info update for a loaded form: once it succeeds, the form shows on the top activity when privacy options are required. */
    public static void requestConsentInfoUpdate(ConfigMarker2 form) {
        android.app.Activity activity = AppLifecycleTracker.INSTANCE.getTopActivity();
        ConsentHelper.requestConsent(new PrivacyOptionsAction(() -> {
            ((ConsentFormWrapper) form).getDelegate().show(activity, formError -> { });
            return kotlin.Unit.INSTANCE;
        }, 1), (code, message) -> kotlin.Unit.INSTANCE, activity);
    }
}
