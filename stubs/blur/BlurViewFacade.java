// Stand-in for the Dimezis BlurView library (not served by Maven Central), under the package names
// the app's BlurView imports: what a BlurView asks of its blur controller.
package blur;

import android.graphics.Canvas;

public interface BlurViewFacade {
    void destroy();

    /** Draws the blur under the view's children; false when the children must not be drawn. */
    boolean shouldDraw(Canvas canvas);

    void setAttached(boolean attached);

    void updateSize();
}
