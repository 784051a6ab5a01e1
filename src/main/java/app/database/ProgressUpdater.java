/*
 * Coroutine lambda that adds amount to the repository's read start time. create makes a fresh
 * instance carrying the same owner and amount for a new continuation. invoke builds that instance
 * and runs its body with Unit.
 */
package app.database;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BookRepository owner;
    public final long amount;

    public ProgressUpdater(BookRepository bookProgressTracker, long j, Continuation continuation) {
        super(2, continuation);
        this.owner = bookProgressTracker;
        this.amount = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProgressUpdater(this.owner, this.amount, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProgressUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the incoming result is a failure, its exception is rethrown before any state is
        // touched.
        kotlin.ResultKt.throwOnFailure(obj);
        BookRepository bookRepository = this.owner;
        // This is a read-then-write on the repository: a start time of 1000 with an amount of 250
        // becomes 1250.
        bookRepository.setReadStartTime(bookRepository.getReadStartTime() + this.amount);
        return Unit.INSTANCE;
    }
}
