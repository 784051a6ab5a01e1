// Stand-in for the Dimezis BlurView library (not served by Maven Central): before each frame it
// draws the root view, scaled down, into a bitmap at the blur view's place, blurs it, and draws it
// scaled up under the blur view's children with the overlay colour on top.
package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class BlurController implements BlurViewFacade {
    /**
     * Scale and radius are fixed here. In BlurView, 6 and 16 are only the defaults, and its
     * facade's setBlurRadius changes the radius, which this facade offers no way to do.
     */
    private static final float SCALE = 6f;
    private static final float RADIUS = 16f;

    private final View blurView;
    private final ViewGroup rootView;
    private final int overlayColor;
    private final BlurAlgorithm algorithm;
    private final int[] rootLocation = new int[2];
    private final int[] blurLocation = new int[2];
    private Bitmap bitmap;
    private Canvas internalCanvas;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        updateBlur();
        return true;
    };

    public BlurController(View blurView, ViewGroup rootView, int overlayColor, BlurAlgorithm algorithm) {
        this.blurView = blurView;
        this.rootView = rootView;
        this.overlayColor = overlayColor;
        this.algorithm = algorithm;
        updateSize();
        if (blurView.isAttachedToWindow()) {
            setAttached(true);
        }
    }

    @Override
    public void updateSize() {
        int width = blurView.getMeasuredWidth();
        int height = blurView.getMeasuredHeight();
        if (width == 0 || height == 0) {
            bitmap = null;
            return;
        }
        bitmap = Bitmap.createBitmap((int) Math.ceil(width / SCALE), (int) Math.ceil(height / SCALE), Bitmap.Config.ARGB_8888);
        internalCanvas = new Canvas(bitmap);
        updateBlur();
    }

    private void updateBlur() {
        if (bitmap == null) {
            return;
        }
        bitmap.eraseColor(0);
        rootView.getLocationOnScreen(rootLocation);
        blurView.getLocationOnScreen(blurLocation);
        internalCanvas.save();
        internalCanvas.scale(1f / SCALE, 1f / SCALE);
        internalCanvas.translate(rootLocation[0] - blurLocation[0], rootLocation[1] - blurLocation[1]);
        rootView.draw(internalCanvas);
        internalCanvas.restore();
        bitmap = algorithm.blur(bitmap, RADIUS);
    }

    @Override
    public boolean shouldDraw(Canvas canvas) {
        // The blur view itself is skipped while the root is drawn into the bitmap.
        if (canvas == internalCanvas) {
            return false;
        }
        if (bitmap != null) {
            canvas.save();
            canvas.scale((float) blurView.getWidth() / bitmap.getWidth(), (float) blurView.getHeight() / bitmap.getHeight());
            algorithm.render(canvas, bitmap);
            canvas.restore();
            if (overlayColor != 0) {
                canvas.drawColor(overlayColor);
            }
        }
        return true;
    }

    @Override
    public void setAttached(boolean attached) {
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.removeOnPreDrawListener(preDrawListener);
        if (attached) {
            observer.addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void destroy() {
        setAttached(false);
        algorithm.destroy();
        bitmap = null;
    }
}
