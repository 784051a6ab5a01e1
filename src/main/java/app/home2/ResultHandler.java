package app.home2;

import A7.G_2;
import A7.S_2;

import app.book.Chapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Index 0 expects a Chapter and any other index a List of chapters; a mismatched argument throws
 * ClassCastException.
 */
public final class ResultHandler implements Function1 {
    public final int index;
    public final PrayerViewModel viewModel;

    public ResultHandler(PrayerViewModel prayerViewModel, int i) {
        this.index = i;
        this.viewModel = prayerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        PrayerViewModel prayerViewModel = this.viewModel;
        switch (this.index) {
            case 0:
                Chapter chapter = (Chapter) obj;
                prayerViewModel.nextAd.postValue(chapter);
                H7.e_2 coroutineContext = S_2.a;
                G_2.w(G_2.b(H7.d_2.u), null, null, new ContentSyncer(chapter, prayerViewModel, null), 3);
                break;
            default:
                List<Chapter> list = (List) obj;
                // postValue lets this callback run off the main thread.
                prayerViewModel.pendingAd.postValue(d7.i_2.i0(list));
                break;
        }
        return unit;
    }
}
