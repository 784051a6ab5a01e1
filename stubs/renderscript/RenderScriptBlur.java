// Stand-in for the Dimezis BlurView library (not served by Maven Central): the blur before API 31,
// here a box blur of the bitmap's pixels (horizontal, then vertical) instead of RenderScript.
package renderscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import blur.BlurAlgorithm;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        boxBlur(bitmap, radius);
        return bitmap;
    }

    @Override
    public void render(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0f, 0f, null);
    }

    @Override
    public void destroy() {
    }

    /** Blurs a mutable bitmap in place: each pixel becomes the mean of those within radius / 2 of it. */
    public static void boxBlur(Bitmap bitmap, float radius) {
        int r = Math.round(radius / 2);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] pass = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        average(pixels, pass, height, width, width, 1, r);
        average(pass, pixels, width, height, 1, width, r);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void average(int[] src, int[] dst, int lines, int length, int lineStep, int step, int r) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
                    int c = src[line * lineStep + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                }
                dst[line * lineStep + i * step] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
    }
}
