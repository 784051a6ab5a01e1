package app.quiz;

import android.widget.CompoundButton;

import app.coroutine.CoroutineLauncher;
import app.coroutine.Dispatchers;

import dispatch.CoroutineContext;
import dispatch.DefaultDispatchers;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Mode 0 switches isRunning. Any other value switches isPaused.
     */
    public final int mode;

    public SettingsToggleListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                // A save is launched only when the value actually changes, so repeated callbacks
                // with the same state don't save again.
                if (z != QuizManager.isRunning) {
                    QuizManager.isRunning = z;
                    CoroutineContext dispatcher = Dispatchers.INSTANCE;
                    // The save runs in a scope on the main dispatcher.
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(DefaultDispatchers.main), null, null, new MusicSwitchSaver(2, null), 3);
                    break;
                }
                break;
            default:
                if (QuizManager.isPaused != z) {
                    QuizManager.isPaused = z;
                    CoroutineContext dispatcher2 = Dispatchers.INSTANCE;
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(DefaultDispatchers.main), null, null, new FeedbackSwitchSaver(2, null), 3);
                    break;
                }
                break;
        }
    }

}
