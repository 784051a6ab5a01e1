/*
 * Coroutine body that initializes the TopOn SDK with the captured application, app ID and key,
 * then tells the callback that it succeeded. create copies the captured values into a fresh
 * instance bound to a new continuation, and invoke runs that copy's invokeSuspend. invokeSuspend
 * has no suspension points, so it completes in one pass on whatever dispatcher launched it.
 */
package app.ads.anythink;

import app.ads2.AdCallback;

import android.app.Application;

import com.anythink.core.api.ATSDK;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class TopOnInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $appKey;
    public final AdCallback $initCallback;
    public final Application $this_with;
    public final String $appId;

    public TopOnInitializer(Application application, String str, String str2, AdCallback adCallback, Continuation continuation) {
        super(2, continuation);
        this.$this_with = application;
        this.$appId = str;
        this.$appKey = str2;
        this.$initCallback = adCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TopOnInitializer(this.$this_with, this.$appId, this.$appKey, this.$initCallback, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((TopOnInitializer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result is a failure, before any SDK call is made.
        ResultKt.throwOnFailure(obj);
        // If init throws, onSuccess is skipped and the exception propagates out of the coroutine.
        ATSDK.init(this.$this_with, this.$appId, this.$appKey);
        this.$initCallback.onSuccess();
        return Unit.INSTANCE;
    }
}
