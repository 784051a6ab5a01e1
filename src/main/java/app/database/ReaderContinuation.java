/*
 * Continuation state for BookRepository.saveProgress. On resumption it stores the result, sets the
 * sign bit of label, and calls saveProgress again with itself, so the suspended call can pick up
 * where it stopped.
 */
package app.database;

import app.book.NewRow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReaderContinuation extends ContinuationImpl {
    public BookRepository cachedState;
    public int label;
    public final BookRepository owner;
    public Object result;
    public NewRow reader;

    public ReaderContinuation(BookRepository bookRepository, Continuation continuation) {
        super(continuation);
        this.owner = bookRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit leaves the low bits that count progress through saveProgress
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveProgress(this);
    }
}
