// Stand-in for the Dimezis BlurView library (not served by Maven Central): a way to blur a bitmap.
package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface BlurAlgorithm {
    /** Blurs bitmap (in place, or when drawn) and returns the bitmap to draw. */
    Bitmap blur(Bitmap bitmap, float radius);

    /** Draws the bitmap that blur returned. */
    void render(Canvas canvas, Bitmap bitmap);

    void destroy();
}
