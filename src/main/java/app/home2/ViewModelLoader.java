package app.home2;

import A7.G_2;

import androidx.lifecycle.S_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that hands a new BooleanStatusLoader for the view model to G_2.w and returns
 * right after.
 */
public final class ViewModelLoader extends SuspendLambda implements Function2 {
    public final PrayerViewModel viewModel;

    public ViewModelLoader(PrayerViewModel prayerViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = prayerViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewModelLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewModelLoader viewModelLoader = (ViewModelLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        viewModelLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PrayerViewModel prayerViewModel = this.viewModel;
        // Throws NullPointerException here when viewModel is null, before anything is scheduled.
        prayerViewModel.getClass();
        CoroutineScope scope = S_2.h(prayerViewModel);
        H7.e_2 coroutineContext = A7.S_2.a;
        G_2.w(scope, H7.d_2.u, null, new BooleanStatusLoader(prayerViewModel, null), 2);
        return Unit.INSTANCE;
    }
}
