// Stand-in for the Dimezis BlurView library (not served by Maven Central): blur through the
// platform's RenderEffect (API 31+) when drawn on a hardware canvas, else a box blur.
package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

import androidx.annotation.RequiresApi;

import renderscript.RenderScriptBlur;

@RequiresApi(31)
public class RenderEffectBlur implements BlurAlgorithm {
    private final RenderNode node = new RenderNode("BlurView");
    private float radius;

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        this.radius = radius;
        return bitmap;
    }

    @Override
    public void render(Canvas canvas, Bitmap bitmap) {
        if (canvas.isHardwareAccelerated()) {
            node.setPosition(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RecordingCanvas recording = node.beginRecording();
            recording.drawBitmap(bitmap, 0f, 0f, null);
            node.endRecording();
            node.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR));
            canvas.drawRenderNode(node);
        } else {
            RenderScriptBlur.boxBlur(bitmap, radius);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
    }

    @Override
    public void destroy() {
        node.discardDisplayList();
    }
}
