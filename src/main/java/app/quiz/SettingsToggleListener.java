/*
 * Writes a toggle's new state into a QuizManager flag and saves it. Mode 0 drives isRunning with a
 * MusicSwitchSaver, and any other mode drives isPaused with a FeedbackSwitchSaver.
 */
package app.quiz;

import android.widget.CompoundButton;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public SettingsToggleListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                // Only a real change is stored; repeating the current value launches no save.
                if (z != QuizManager.isRunning) {
                    QuizManager.isRunning = z;
                    // Each save is launched in a new coroutine on a fresh scope using the main
                    // dispatcher, started at once with no extra context.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new MusicSwitchSaver().save(continuation));
                    break;
                }
                break;
            default:
                if (QuizManager.isPaused != z) {
                    QuizManager.isPaused = z;
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new FeedbackSwitchSaver().save(continuation));
                    break;
                }
                break;
        }
    }

}
