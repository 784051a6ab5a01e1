// Stand-in for the Dimezis BlurView library (not served by Maven Central): the controller of a
// BlurView whose blur has not started; it draws the children and nothing else.
package session;

import android.graphics.Canvas;

import blur.BlurViewFacade;

public class NoOpBlurController implements BlurViewFacade {
    @Override
    public void destroy() {
    }

    @Override
    public boolean shouldDraw(Canvas canvas) {
        return true;
    }

    @Override
    public void setAttached(boolean attached) {
    }

    @Override
    public void updateSize() {
    }
}
