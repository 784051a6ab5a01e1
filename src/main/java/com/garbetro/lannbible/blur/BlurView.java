/*
 * A FrameLayout that hands its drawing and lifecycle events to a replaceable blur controller.
 * Until startBlur runs, that controller is a NoOpBlurController. startBlur picks a blur algorithm
 * by SDK level, destroys the current controller and installs a BlurController built from this
 * view, the given parent and the overlay color. draw, attach, detach and size changes then go to
 * whichever controller is installed.
 */
package com.garbetro.lannbible.blur;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garbetro.lannbible.R;

import session.NoOpBlurController;

import renderscript.RenderScriptBlur;

import blur.BlurAlgorithm;
import blur.BlurController;
import blur.BlurViewFacade;
import blur.RenderEffectBlur;

public class BlurView extends FrameLayout {

    @NonNull
    public BlurViewFacade blurController = new NoOpBlurController();
    /**
     * Read once in the constructor from XML; it is 0 when the attribute is not set.
     */
    public final int overlayColor;

    public BlurView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.blurViewAttrs, 0, 0);
        overlayColor = styledAttributes.getColor(0, 0);
        styledAttributes.recycle();
    }

    @NonNull
    private BlurAlgorithm getBlurAlgorithm() {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 31 (S) and later use RenderEffectBlur; older devices use RenderScriptBlur, which
        // needs a Context.
        if (sdkInt >= Build.VERSION_CODES.S) {
            return new RenderEffectBlur();
        }
        return new RenderScriptBlur(getContext());
    }

    public final BlurController startBlur(FrameLayout viewGroup) {
        BlurAlgorithm blurAlgorithm = getBlurAlgorithm();
        // The previous controller (the no-op one on the first call) is destroyed before the field
        // is replaced.
        blurController.destroy();
        BlurController blurController = new BlurController(this, viewGroup, overlayColor, blurAlgorithm);
        this.blurController = blurController;
        return blurController;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The controller decides whether this view and its children are drawn; when it returns
        // false, nothing is drawn in this pass.
        if (blurController.shouldDraw(canvas)) {
            super.draw(canvas);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a hardware-accelerated view marks the controller as attached, while a detach always
        // clears that flag.
        if (isHardwareAccelerated()) {
            blurController.setAttached(true);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blurController.setAttached(false);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        blurController.updateSize();
    }
}
