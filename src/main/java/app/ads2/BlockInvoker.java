/*
 * A coroutine body that runs a stored no-argument function once and completes with Unit. invoke
 * builds a fresh copy through create for the given scope and continuation, then runs invokeSuspend
 * directly. invokeSuspend rethrows any failure result passed in before calling the block.
 */
package app.ads2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BlockInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 block;

    public BlockInvoker(Function0 function0, Continuation continuation) {
        super(2, continuation);
        this.block = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BlockInvoker(this.block, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BlockInvoker blockInvoker = (BlockInvoker) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The block runs synchronously with no suspension point. The return of invokeSuspend is
        // ignored, so invoke returns Unit once the block completes.
        blockInvoker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.block.invoke();
        return Unit.INSTANCE;
    }
}
