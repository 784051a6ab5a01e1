/*
 * Coroutine lambda that hands the repository's highlights and current reading position to a
 * two-argument callback. When no position is recorded, it builds a default one. The body returns
 * Unit when a callback exists and null when it does not. create and invoke follow the usual
 * pattern: copy the captured fields into a new instance, then run it.
 */
package app.database;

import app.book.Book;
import app.book.NewRow;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResultDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 callback;
    public final BookRepository state;

    public ResultDispatcher(Continuation continuation, BookRepository bookRepository, Function2 function2) {
        super(2, continuation);
        this.callback = function2;
        this.state = bookRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Function2 function2 = this.callback;
        BookRepository bookRepository = this.state;
        return new ResultDispatcher(continuation, bookRepository, function2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultDispatcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        kotlin.ResultKt.throwOnFailure(obj);
        Function2 function2 = this.callback;
        // With no callback, the repository is never read and the result is null.
        if (function2 != null) {
            ArrayList rows = this.state.getHighlights();
            NewRow currentPosition = this.state.getCurrentPosition();
            if (currentPosition == null) {
                // Fall back to the first chapter of the first book
                Book today = (Book) kotlin.collections.CollectionsKt.getOrNull(rows, 0);
                String str;
                // If the list is empty or the first book's id is null, the id falls back to an
                // empty string. The position then becomes NewRow("", 1, 1) instead of staying
                // null.
                if (today == null || (str = today.getId()) == null) {
                    str = "";
                }
                currentPosition = new NewRow(str, 1, 1);
            }
            // The callback receives the same list object the repository returned, together with
            // either the stored position or the fallback.
            function2.invoke(rows, currentPosition);
            obj2 = Unit.INSTANCE;
        } else {
            obj2 = null;
        }
        return obj2;
    }
}
