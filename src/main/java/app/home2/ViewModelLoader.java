/*
 * Coroutine body whose only job is to move loading onto the view model's own coroutine scope.
 * invoke copies the lambda through create and runs invokeSuspend directly. The loader it starts
 * then runs without this coroutine waiting for it.
 */
package app.home2;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that launches a new BooleanStatusLoader for the view model on its scope (IO) and returns
 * right after.
 */
public final class ViewModelLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies both the scope and the target of the loader.
     */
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
        // Throws NullPointerException here if the view model is null, before any scope is looked
        // up.
        prayerViewModel.getClass();
        CoroutineScope scope = ViewModelKt.getViewModelScope(prayerViewModel);
        // viewModelScope ties the job to the view model, so clearing the view model cancels the
        // loader. Passing Dispatchers.IO overrides that scope's main-thread dispatcher.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> new BooleanStatusLoader(prayerViewModel).invoke(c));
        return Unit.INSTANCE;
    }
}
