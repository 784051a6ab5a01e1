/*
 * Coroutine body that initializes the Google Mobile Ads SDK for a given application and hands the
 * stored callback to it, wrapped in an AdmobInitializationListener. create copies the lambda onto
 * a new continuation, and invoke runs that copy's body at once and returns Unit.
 */
package app.ads3;

import app.ads2.AdCallback;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MobileAdsInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Application application;
    public final AdCallback callback;

    public MobileAdsInitializer(Application application, AdCallback adCallback, Continuation continuation) {
        super(2, continuation);
        this.application = application;
        this.callback = adCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets its own copy, carrying the same application and callback.
        return new MobileAdsInitializer(this.application, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MobileAdsInitializer mobileAdsInitializer = (MobileAdsInitializer) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mobileAdsInitializer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value is a failure; with the Unit that invoke passes, it does
        // nothing.
        ResultKt.throwOnFailure(obj);
        // This returns once the SDK call is made; the result of initialization arrives later
        // through the listener, not through this coroutine.
        MobileAds.initialize(this.application, new AdmobInitializationListener(this.callback));
        return Unit.INSTANCE;
    }
}
