/*
 * Decides whether the caller's continuation runs after the consent check. checkAndRequest runs it
 * at once when CmpIsInEurope is already stored as true. Otherwise it subscribes a
 * CmpConsentCallback, which stores the result and runs the continuation only for true. execute
 * launches EuTrafficConsentCheck to produce that result.
 */
package app.ads2;

import kotlinx.coroutines.BuildersKt;

public final class ConsentInitializer extends AsyncResult {
    public static final ConsentInitializer INSTANCE = new ConsentInitializer();
    public static final java.util.concurrent.locks.ReentrantLock ioScope = new java.util.concurrent.locks.ReentrantLock();
    public static final app.event.LockHolder keyStore = new app.event.LockHolder();
    public static final app.event.LockHolder valueStore = new app.event.LockHolder();

    @Override
    public final void execute(CallbackDispatcher emitter) {
        // The emitter is wrapped as a Function1 and then as a MappingFunction for the check
        // coroutine. The coroutine runs in a new IO-dispatcher scope, so execute returns before
        // the check finishes.
        kotlin.jvm.functions.Function1 callback = new animation.CallbackDispatcher(emitter, 13);
        MappingFunction task = new MappingFunction(1, callback);
        BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EuTrafficConsentCheck(task, null));
    }

    public final void checkAndRequest(kotlin.jvm.functions.Function0 function0) {
        AdHandler adHandler = AdUtilsKt.getPlatform().cache;
        // A stored true skips the check and sends is_in_europe as 1. Any other stored state goes
        // through subscribe.
        if (adHandler.getBoolean(AdStorageKey.CmpIsInEurope)) {
            new CmpAnalyticsEvent(new kotlin.Pair("is_in_europe", 1)).send();
            function0.invoke();
            return;
        }
        // The callback saves the outcome under CmpIsInEurope, so a true result lets later calls
        // take the fast path.
        subscribe(new CmpConsentCallback(adHandler, function0));
    }

    /** The UMP consent-info update for a loaded form: once it succeeds, the form shows on the top activity when privacy options are required. */
    public static void requestConsentInfoUpdate(ConfigMarker2 form) {
        // The top activity is read once before the request, so the form shows on that activity
        // even if another one comes to the top in the meantime.
        android.app.Activity activity = AppLifecycleTracker.INSTANCE.getTopActivity();
        ConsentHelper.requestConsent(new PrivacyOptionsAction(() -> {
            ((ConsentFormWrapper) form).getDelegate().show(activity, formError -> { });
            return kotlin.Unit.INSTANCE;
        }, 1), (code, message) -> kotlin.Unit.INSTANCE, activity);
    }
}
