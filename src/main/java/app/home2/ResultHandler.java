/*
 * Handles a result whose type depends on index. Index 0 takes a Chapter and any other value takes
 * a List of Row; each case posts to a different LiveData of the view model and returns Unit.
 */
package app.home2;


import app.book.Chapter;
import app.book.Row;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class ResultHandler implements Function1<Object, Unit> {
    public final int index;
    public final PrayerViewModel viewModel;

    public ResultHandler(PrayerViewModel prayerViewModel, int i) {
        this.index = i;
        this.viewModel = prayerViewModel;
    }

    @Override
    public final Unit invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        PrayerViewModel prayerViewModel = this.viewModel;
        switch (this.index) {
            case 0:
                Chapter chapter = (Chapter) obj;
                // postValue allows this to run off the main thread. The chapter is published
                // before syncing starts.
                prayerViewModel.nextAd.postValue(chapter);
                // ContentSyncer runs in a fresh IO scope that is not kept, so it is not cancelled
                // along with the view model.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new ContentSyncer(chapter, prayerViewModel).invoke(c));
                break;
            default:
                List<Row> list = (List) obj;
                // An empty list posts null.
                prayerViewModel.pendingAd.postValue(CollectionsKt.firstOrNull(list));
                break;
        }
        return unit;
    }
}
