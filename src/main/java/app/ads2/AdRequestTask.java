/*
 * Abstract ad event for exactly one ad. getAdNumber is fixed at 1, and each subclass builds a
 * session from a scene holder and a show config.
 */
package app.ads2;

public abstract class AdRequestTask extends AdEventBase {
    public abstract AdExtraMarker newSession(ActivitySceneHolder activitySceneHolder, ShowConfig showConfig);

    @Override
    public final int getAdNumber() {
        return 1;
    }

    public AdRequestTask(int i) {
        super(i);
    }
}
