/*
 * Coroutine body that asks the Adjust SDK for the current attribution and passes it, wrapped in
 * app.ads2.AttributionListener, to the listener given at construction. The body runs in one step
 * without suspending.
 */
package app.adjust;

import com.adjust.sdk.Adjust;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AttributionFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AttributionListener listener;

    public AttributionFetcher(AttributionListener attributionListener, Continuation continuation2) {
        super(2, continuation2);
        this.listener = attributionListener;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        return new AttributionFetcher(this.listener, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh copy bound to the completion and runs its body at once, returning Unit
        // whatever the body yields.
        AttributionFetcher attributionFetcher = (AttributionFetcher) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        attributionFetcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before Adjust is queried.
        ResultKt.throwOnFailure(result);
        Adjust.getAttribution(new app.ads2.AttributionListener(this.listener, 2));
        return Unit.INSTANCE;
    }
}
