/*
 * Coroutine lambda that loads one chapter's text lines for a book key and turns them into numbered
 * Row objects for a one-argument callback. create copies the repository, key, chapter and callback
 * into a new instance. invoke runs that copy with Unit. The body returns Unit when the callback is
 * present and null otherwise.
 */
package app.database;

import app.book.Row;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VerseListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final int chapter;
    public final String key;
    public final BookRepository source;

    public VerseListLoader(BookRepository bookRepository, String str, int i, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.source = bookRepository;
        this.key = str;
        this.chapter = i;
        this.callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int chapter = this.chapter;
        Function1 function1 = this.callback;
        return new VerseListLoader(this.source, this.key, chapter, function1, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VerseListLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        kotlin.ResultKt.throwOnFailure(obj);
        BookRepository bookRepository = this.source;
        String str = this.key;
        int chapter = this.chapter;
        // The lines come from AppUtils using this repository, key and chapter. Their count sets
        // how many rows are built, and an empty list gives an empty row list.
        List lines = AppUtils.readChapterLines(bookRepository, str, chapter);
        ArrayList arrayList = new ArrayList();
        int size = ((Collection) lines).size();
        // Verse numbers start at 1
        for (int i = 0; i < size; i++) {
            // Each row carries its verse number, the book key, the chapter and the line text. For
            // three lines in chapter 2, the rows are numbered 1, 2 and 3, each with chapter 2.
            arrayList.add(new Row(i + 1, str, chapter, (String) lines.get(i)));
        }
        Function1 function1 = this.callback;
        // Rows are built even when the callback is null. In that case they are not passed on, and
        // the method returns null.
        if (function1 != null) {
            function1.invoke(arrayList);
            obj2 = Unit.INSTANCE;
        } else {
            obj2 = null;
        }
        return obj2;
    }
}
