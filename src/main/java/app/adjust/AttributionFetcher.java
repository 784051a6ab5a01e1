package app.adjust;

import app.ads2.AttributionHandler;
import app.context.Continuation2;
import app.coroutine.CoroutineScope;

import com.adjust.sdk.Adjust;

import core.ResultKt;
import core.Unit;

import coroutines.SuspendLambda;

import functions.Function2;

/**
 * Coroutine body that asks Adjust for the current attribution and hands it to the listener.
 * initAdjust launches it on the main scope.
 */
public final class AttributionFetcher extends SuspendLambda implements Function2 {

    public final AttributionListener listener;

    public AttributionFetcher(AttributionListener attributionListener, Continuation2 continuation2) {
        super(2, continuation2);
        this.listener = attributionListener;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation2) {
        return new AttributionFetcher(this.listener, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance with the given completion and runs it synchronously.
        // The result is always Unit.
        AttributionFetcher attributionFetcher = (AttributionFetcher) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        attributionFetcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any attribution request is made.
        ResultKt.throwOnFailure(result);
        Adjust.getAttribution(new AttributionHandler(this.listener, 2));
        return Unit.INSTANCE;
    }
}
