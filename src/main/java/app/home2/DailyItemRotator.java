/*
 * Picks one number per calendar day from the view model's list and publishes it to the loading
 * LiveData. The day of the year in the default time zone, taken modulo the list size, gives the
 * index, so the pick stays the same all day and cycles through the list from day to day. invoke
 * copies the lambda through create and runs the body at once.
 */
package app.home2;

import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class DailyItemRotator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrayerViewModel viewModel;

    public DailyItemRotator(PrayerViewModel prayerViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = prayerViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DailyItemRotator(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DailyItemRotator dailyItemRotator = (DailyItemRotator) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        dailyItemRotator.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // 6 is the day of the year
        int dayOfYear = Calendar.getInstance(TimeZone.getDefault()).get(6);
        PrayerViewModel prayerViewModel = this.viewModel;
        // The list must not be empty, because a size of zero makes % throw ArithmeticException.
        // For example, day 40 with seven items gives index 40 % 7 = 5.
        int i = dayOfYear % ((List) prayerViewModel.lazyScope.getValue()).size();
        MutableLiveData liveData = prayerViewModel.loading;
        Integer value = (Integer) liveData.getValue();
        Lazy lazy = prayerViewModel.lazyScope;
        int intValue = ((Number) ((List) lazy.getValue()).get(i)).intValue();
        // Setting the value only when it changes avoids notifying observers again with the same
        // number. setValue must run on the main thread, so this coroutine has to run there.
        if (value == null || value.intValue() != intValue) {
            liveData.setValue(((List) lazy.getValue()).get(i));
        }
        return Unit.INSTANCE;
    }
}
