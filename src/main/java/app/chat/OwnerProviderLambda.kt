/*
 * Provides one of several values from a ComponentActivity through a single zero-argument function,
 * with kind choosing which value. For kinds 0–20 the result follows kind mod 3: 0 gives the
 * default ViewModel factory, 1 the ViewModelStore and 2 the default creation extras, so kind 7
 * returns the store. Kind 21 builds a SavedStateViewModelFactory and 22 reports the activity fully
 * drawn. Kind 23 builds a FullyDrawnReporter and 24 an OnBackPressedDispatcher. Kinds 25–28 return
 * activity values too, and any other kind, including negative ones, returns the ViewModelStore.
 */
package app.chat

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.FullyDrawnReporter
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.SavedStateViewModelFactory
import kotlin.jvm.internal.Lambda

// kind selects which value of the activity this provider returns
class OwnerProviderLambda(val activity: ComponentActivity, val kind: Int) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> return activity.defaultViewModelProviderFactory
            1 -> return activity.viewModelStore
            2 -> return activity.defaultViewModelCreationExtras
            3 -> return activity.defaultViewModelProviderFactory
            4 -> return activity.viewModelStore
            5 -> return activity.defaultViewModelCreationExtras
            6 -> return activity.defaultViewModelProviderFactory
            7 -> return activity.viewModelStore
            8 -> return activity.defaultViewModelCreationExtras
            9 -> return activity.defaultViewModelProviderFactory
            10 -> return activity.viewModelStore
            11 -> return activity.defaultViewModelCreationExtras
            12 -> return activity.defaultViewModelProviderFactory
            13 -> return activity.viewModelStore
            14 -> return activity.defaultViewModelCreationExtras
            15 -> return activity.defaultViewModelProviderFactory
            16 -> return activity.viewModelStore
            17 -> return activity.defaultViewModelCreationExtras
            18 -> return activity.defaultViewModelProviderFactory
            19 -> return activity.viewModelStore
            20 -> return activity.defaultViewModelCreationExtras
            // The intent's extras become the factory's default arguments; a null intent gives null
            // extras.
            21 -> return SavedStateViewModelFactory(
                activity.application,
                activity,
                if (activity.intent != null) activity.intent.extras else null
            )
            22 -> {
                activity.reportFullyDrawn()
                // Returning Unit lets a kind-22 instance be cast to () -> Unit for kind 23.
                return Unit
            }
            // The reporter's callback is a kind-22 provider, so a report through it ends in
            // activity.reportFullyDrawn().
            23 -> return FullyDrawnReporter(
                activity.reportFullyDrawnExecutor,
                OwnerProviderLambda(activity, 22) as () -> Unit
            )
            24 -> {
                val dispatcher = OnBackPressedDispatcher(androidx.activity.d_2(activity, 1))
                // Registration with the back invoker happens only on API 33 (Android 13) and
                // above.
                if (Build.VERSION.SDK_INT >= 33) {
                    // the back invoker observer has to be added on the main thread
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // From a background thread the registration is posted to the main looper,
                        // so it runs after this dispatcher has already been returned.
                        Handler(Looper.getMainLooper()).post(B7.d_2(11, activity, dispatcher))
                    } else {
                        activity.addObserverForBackInvoker(dispatcher)
                    }
                }
                // Below API 33 the dispatcher is returned without back-invoker registration.
                return dispatcher
            }
            25 -> return activity.defaultViewModelProviderFactory
            26 -> return activity.viewModelStore
            27 -> return activity.defaultViewModelCreationExtras
            28 -> return activity.defaultViewModelProviderFactory
            else -> return activity.viewModelStore
        }
    }
}
