package app.pray.ui;

import com.garbetro.lannbible.module.pray.InPrayerActivity;

import callback.BaseTask;

/**
 * BaseTask callback that calls InPrayerActivity.navigateNext with the stored index.
 */
public final class InPrayerCallbackTask extends BaseTask {
    public final int kind;
    public final InPrayerActivity activity;
    public final int index;

    public InPrayerCallbackTask(InPrayerActivity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }

    @Override // core.BaseTask
    public final void onComplete() {
        int index = this.index;
        InPrayerActivity inPrayerActivity = this.activity;
        // Kind 0 and every other value make the same call, so kind has no effect here.
        switch (this.kind) {
            case 0: {
                int defaultValue = InPrayerActivity.DEFAULT_VALUE;
                inPrayerActivity.navigateNext(index);
                break;
            }
            default: {
                int defaultValue = InPrayerActivity.DEFAULT_VALUE;
                inPrayerActivity.navigateNext(index);
                break;
            }
        }
    }

    @Override // core.BaseTask
    public final void onCancel() {
        int index = this.index;
        InPrayerActivity inPrayerActivity = this.activity;
        // Cancelling does exactly what completing does, so navigateNext(index) runs whichever way
        // the task ends.
        switch (this.kind) {
            case 0: {
                int defaultValue = InPrayerActivity.DEFAULT_VALUE;
                inPrayerActivity.navigateNext(index);
                break;
            }
            default: {
                int defaultValue = InPrayerActivity.DEFAULT_VALUE;
                inPrayerActivity.navigateNext(index);
                break;
            }
        }
    }
}
