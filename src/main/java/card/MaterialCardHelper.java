/*
 * Keeps the drawables of a MaterialCardView in step with its shape, padding and clickable state.
 * The constructor reads the card's shape and motion settings, and updateShapeAppearance pushes one
 * ShapeAppearanceModel into the background shape drawable and the plain and ripple foreground
 * shapes. updateBackground and updateForeground install those drawables through wrapForeground,
 * whose insets leave room for the compat shadow and the corner overlap measured by
 * getMaxCornerInset. The optional content drawable lives in layer 2 of the ripple stack, where
 * updateLayerInsets places it and animateContentAlpha fades it.
 */
package card;

import view.ViewAccessibilityHelper;

import base.BaseTask;

import animation.AnimatorUpdateHandler;

import shape.AbsoluteCornerSize;
import shape.CutCornerTreatment;
import shape.MaterialShapeDrawable;
import shape.RoundedCornerTreatment;
import shape.ShapeAppearanceBuilder;
import shape.ShapeAppearanceModel;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.google.android.material.R$styleable;
import com.google.android.material.card.MaterialCardView;

import java.util.WeakHashMap;

import common.CardDelegate;

import motion.Interpolators;

import ripple.RippleStates;

import shadow.RoundRectDrawable;
import shadow.ShadowMetrics;

import tint.DrawableTint;

public final class MaterialCardHelper {
    /**
     * (1 − COS_45) × r, about 0.293 r, is how far the 45° point of a rounded corner of radius r
     * lies inside each edge.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));
    /**
     * On API 28 and lower, a blank ColorDrawable replaces a null content drawable. On newer APIs
     * this field is null, so the content layer is left empty.
     */
    public static final ColorDrawable TRANSPARENT_DRAWABLE = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;
    public Drawable contentDrawable;
    /**
     * Content visibility from 0 to 1. A fade starts from here, and its duration scales with the
     * distance still to cover.
     */
    public float animationProgress;
    public LayerDrawable layerDrawable;
    public int paddingOffsetX;
    public int paddingOffsetY;
    public final TimeInterpolator interpolator;
    public final MaterialShapeDrawable shapeDrawable;
    public final MaterialShapeDrawable backgroundShape;
    public final MaterialCardView cardView;
    public final Rect userPadding;
    public final int hideDuration;
    public Drawable foregroundDrawable;
    public ShapeAppearanceModel shapeAppearance;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public int insetMargin;
    public int gravity;
    public final int showDuration;
    public MaterialShapeDrawable foregroundShape;
    /**
     * When true, updateBackground leaves the card's background untouched.
     */
    public boolean backgroundSet;
    public boolean foregroundDrawn;
    /**
     * A new fade cancels and drops this one first, so at most one runs.
     */
    public android.animation.ValueAnimator fadeAnimator;
    public RippleDrawable rippleDrawable;

    public MaterialCardHelper(final MaterialCardView materialCardView, final AttributeSet attrs) {
        super();

        this.userPadding = new Rect();
        this.backgroundSet = false;
        this.animationProgress = 0.0f;

        this.cardView = materialCardView;

        final MaterialShapeDrawable drawable = new MaterialShapeDrawable(materialCardView.getContext(), attrs, 2130969368, 2132018208);
        this.shapeDrawable = drawable;

        drawable.initializeElevationOverlay(materialCardView.getContext());
        drawable.initializeShadow();

        final ShapeAppearanceBuilder builder = drawable.drawableState.shapeAppearanceModel.toBuilder();
        final TypedArray cardStyleTypedArray = materialCardView.getContext().obtainStyledAttributes(attrs, R$styleable.d, 2130969368, 2132017441);
        // If index 3 of the card style array is set, that one dimension replaces all four corners;
        // for example, 12.0 makes every corner an absolute 12 pixels.
        if (cardStyleTypedArray.hasValue(3)) {
            final float cornerSize = cardStyleTypedArray.getDimension(3, 0.0f);
            builder.topLeft = new AbsoluteCornerSize(cornerSize);
            builder.topRight = new AbsoluteCornerSize(cornerSize);
            builder.bottomRight = new AbsoluteCornerSize(cornerSize);
            builder.bottomLeft = new AbsoluteCornerSize(cornerSize);
        }

        // backgroundShape is created before updateShapeAppearance so it receives the model.
        // foregroundShape is still null here and is skipped until getRippleLayer builds it.
        this.backgroundShape = new MaterialShapeDrawable();
        this.updateShapeAppearance(builder.build());

        this.interpolator = d_2.y0(materialCardView.getContext(), 2130969438, Interpolators.DEFAULT_INTERPOLATOR);
        this.showDuration = d_2.x0(materialCardView.getContext(), 2130969428, 300);
        this.hideDuration = d_2.x0(materialCardView.getContext(), 2130969427, 300);

        // Recycled only after the last read of the array.
        cardStyleTypedArray.recycle();
    }

    /**
     * A rounded corner of size s reaches (1 − COS_45) × s into the content, so 10 gives about
     * 2.93. A cut corner reaches s / 2, so 10 gives 5. Any other treatment gives 0.
     */
    public static float getEdgeInset(final BaseTask cornerTreatment, final float edge) {
        if (cornerTreatment instanceof RoundedCornerTreatment) {
            return (float)((1.0 - COS_45) * edge);
        }
        if (cornerTreatment instanceof CutCornerTreatment) {
            return edge / 2.0f;
        }
        return 0.0f;
    }

    /**
     * Largest getEdgeInset over the four corner treatments of shapeAppearance; for example, a
     * rounded corner resolving to 16 contributes about 4.69.
     */
    public final float getMaxCornerInset() {
        return Math.max(
                Math.max(
                        MaterialCardHelper.getEdgeInset(this.shapeAppearance.topLeft, this.shapeDrawable.getStrokeInset()),
                        MaterialCardHelper.getEdgeInset(this.shapeAppearance.topRight, this.shapeDrawable.drawableState.shapeAppearanceModel.topRightCornerSize.getCornerSize(this.shapeDrawable.getDrawableSize())))
                , Math.max(
                        MaterialCardHelper.getEdgeInset(this.shapeAppearance.bottomRight, this.shapeDrawable.drawableState.shapeAppearanceModel.bottomRightCornerSize.getCornerSize(this.shapeDrawable.getDrawableSize())),
                        MaterialCardHelper.getEdgeInset(this.shapeAppearance.bottomLeft, this.shapeDrawable.drawableState.shapeAppearanceModel.bottomLeftCornerSize.getCornerSize(this.shapeDrawable.getDrawableSize()))));
    }

    /**
     * Built lazily on first use and then reused. The ripple masks with a new foregroundShape made
     * from the current model, and the stack orders the ripple, the background shape and the
     * content.
     */
    public final LayerDrawable getRippleLayer() {
        if (this.rippleDrawable == null) {
            final int[] states = RippleStates.STATE_SET;
            this.foregroundShape = new MaterialShapeDrawable(this.shapeAppearance);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.foregroundShape);
        }
        if (this.layerDrawable == null) {
            final Drawable[] layers = new Drawable[3];
            layers[0] = this.rippleDrawable;
            layers[1] = this.backgroundShape;
            layers[2] = this.contentDrawable;
            this.layerDrawable = new LayerDrawable(layers);
            // The id on layer 2 lets setContentDrawable replace the content later through
            // setDrawableByLayerId.
            this.layerDrawable.setId(2, 2131363109);
        }
        return this.layerDrawable;
    }

    /**
     * With compat padding, the second and fourth insets are ceil(1.5 × max elevation + corner
     * inset) and the first and third are ceil(max elevation + corner inset). Elevation 4 and
     * corner inset 2.93 give 9 and 7. Without compat padding, all four insets are 0.
     */
    public final CardInsetDrawable wrapForeground(final Drawable drawable) {
        int horizontal = 0;
        int vertical = 0;
        if (this.cardView.getUseCompatPadding()) {
            final float maxInset = this.shouldPadCorners() ? this.getMaxCornerInset() : 0.0f;
            vertical = (int)Math.ceil(this.cardView.getMaxCardElevation() * 1.5f + maxInset);
            horizontal = (int)Math.ceil(this.cardView.getMaxCardElevation() + (this.shouldPadCorners() ? this.getMaxCornerInset() : 0.0f));
        }
        return new CardInsetDrawable(drawable, horizontal, vertical, horizontal, vertical);
    }

    /**
     * Does nothing until getRippleLayer has built the stack. With compat padding, left2 and top2
     * are twice the unrounded wrapForeground values, rounded up. Gravity END (0x800005) and BOTTOM
     * (80) decide which sides take paddingOffsetX and which take the space left after
     * paddingOffsetX, insetMargin and that room; width 200, offset 8, margin 24 and no compat
     * padding give 168. In right-to-left layout (direction 1), the horizontal values swap before
     * setLayerInset on layer 2.
     */
    public final void updateLayerInsets(final int width, final int height) {
        if (this.layerDrawable != null) {
            int left2 = 0;
            int top2 = 0;
            if (this.cardView.getUseCompatPadding()) {
                left2 = (int)Math.ceil((this.cardView.getMaxCardElevation() * 1.5f + (this.shouldPadCorners() ? this.getMaxCornerInset() : 0.0f)) * 2.0f);
                top2 = (int)Math.ceil((this.cardView.getMaxCardElevation() + (this.shouldPadCorners() ? this.getMaxCornerInset() : 0.0f)) * 2.0f);
            }
            int left;
            if ((this.gravity & 0x800005) == 8388613) {
                left = width - this.paddingOffsetX - this.insetMargin - top2;
            } else {
                left = this.paddingOffsetX;
            }
            int top;
            if ((this.gravity & 80) == 80) {
                top = this.paddingOffsetX;
            } else {
                top = height - this.paddingOffsetX - this.insetMargin - left2;
            }
            int right;
            if ((this.gravity & 0x800005) == 8388613) {
                right = this.paddingOffsetX;
            } else {
                right = width - this.paddingOffsetX - this.insetMargin - top2;
            }
            int bottom;
            if ((this.gravity & 80) == 80) {
                bottom = height - this.paddingOffsetX - this.insetMargin - left2;
            } else {
                bottom = this.paddingOffsetX;
            }
            int paddingAbsolute_l;
            int paddingAbsolute_r;
            final WeakHashMap tags = ViewAccessibilityHelper.tags;
            if (this.cardView.getLayoutDirection() == 1) {
                paddingAbsolute_l = right;
                paddingAbsolute_r = left;
            }
            else {
                paddingAbsolute_l = left;
                paddingAbsolute_r = right;
            }
            this.layerDrawable.setLayerInset(2, paddingAbsolute_l, bottom, paddingAbsolute_r, top);
        }
    }

    /**
     * Without content nothing happens, and without animation the alpha jumps straight to 255 or 0.
     * Otherwise any running fade is cancelled and a new one runs from animationProgress to 1 or 0
     * over the remaining share of the duration. Showing from 0.25 with showDuration 300 takes 0.75
     * × 300 = 225 ms.
     */
    public final void animateContentAlpha(final boolean visible, final boolean animate) {
        if (this.contentDrawable == null) {
            return;
        }
        if (!animate) {
            this.contentDrawable.setAlpha(visible ? 255 : 0);
            this.animationProgress = (visible ? 1.0f : 0.0f);
            return;
        }
        final float startAlpha = visible ? 1.0f : 0.0f;
        final float i = visible ? (1.0f - this.animationProgress) : this.animationProgress;
        final ValueAnimator fadeAnimator = this.fadeAnimator;
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            this.fadeAnimator = null;
        }
        (this.fadeAnimator = ValueAnimator.ofFloat(this.animationProgress, startAlpha)).addUpdateListener(new AnimatorUpdateHandler(this, 8));
        this.fadeAnimator.setInterpolator(this.interpolator);
        this.fadeAnimator.setDuration((long)(i * (visible ? (long)this.showDuration : (long)this.hideDuration)));
        this.fadeAnimator.start();
    }

    /**
     * mutate() gives the drawable its own state, so tinting it with strokeColor does not change
     * other drawables sharing that state. Its alpha is then set without animation, using
     * cardView.C.
     */
    public final void setContentDrawable(final Drawable contentDrawable) {
        if (contentDrawable != null) {
            DrawableTint.setTintList(this.contentDrawable = contentDrawable.mutate(), this.strokeColor);
            this.animateContentAlpha(this.cardView.C, false);
        }
        else {
            this.contentDrawable = MaterialCardHelper.TRANSPARENT_DRAWABLE;
        }
        // Before the stack exists, getRippleLayer picks up contentDrawable when it builds the
        // stack.
        if (this.layerDrawable != null) {
            this.layerDrawable.setDrawableByLayerId(2131363109, this.contentDrawable);
        }
    }

    public final void updateShapeAppearance(final ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        this.shapeDrawable.setShapeAppearanceModel(shapeAppearance);
        // Shadow compat is turned on only for shapes that are not a plain round rect.
        this.shapeDrawable.shadowCompatEnabled = !this.shapeDrawable.isRoundRect();
        if (this.backgroundShape != null) {
            this.backgroundShape.setShapeAppearanceModel(shapeAppearance);
        }
        if (this.foregroundShape != null) {
            this.foregroundShape.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * True only when corner overlap prevention, a round-rect shape and compat padding are all on.
     */
    public final boolean shouldPadCorners() {
        return this.cardView.getPreventCornerOverlap() && this.shapeDrawable.isRoundRect() && this.cardView.getUseCompatPadding();
    }

    /**
     * A non-clickable card still counts when it takes state from a clickable ancestor. The walk
     * climbs while each view duplicates its parent's state and that parent is a View.
     */
    public final boolean isClickableTarget() {
        View v = this.cardView;
        if (v.isClickable()) {
            return true;
        }
        while (v.isDuplicateParentStateEnabled() && v.getParent() instanceof View) {
            v = (View)v.getParent();
        }
        return v.isClickable();
    }

    /**
     * Chooses the ripple stack for a clickable target and the plain background shape otherwise,
     * and touches the view only when the choice changes. An existing InsetDrawable foreground
     * keeps its insets and just swaps its inner drawable.
     */
    public final void updateForeground() {
        final Drawable oldForeground = this.foregroundDrawable;
        final Drawable newForeground = this.isClickableTarget() ? this.getRippleLayer() : this.backgroundShape;
        if (oldForeground != (this.foregroundDrawable = newForeground)) {
            final View v = this.cardView;
            if (v.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable)v.getForeground()).setDrawable(newForeground);
            }
            else {
                this.cardView.setForeground(this.wrapForeground(newForeground));
            }
        }
    }

    public final void updateContentPadding() {
        // The base padding adds the max corner inset when corners can overlap content, subtracts
        // (1 − COS_45) × card radius when overlap prevention and compat padding are both on, and
        // is truncated to int. For example, 4.69 − 0.293 × 16 ≈ 0 gives 0, and each side then adds
        // its userPadding.
        final int contentPadding = (int)(((this.cardView.getPreventCornerOverlap() && !this.shapeDrawable.isRoundRect() || this.shouldPadCorners()) ? this.getMaxCornerInset() : 0.0f) - (this.cardView.getPreventCornerOverlap() && this.cardView.getUseCompatPadding() ? ((float)((1.0 - MaterialCardHelper.COS_45) * this.cardView.getCardViewRadius())) : 0.0f));
        final int paddingLeft = contentPadding + this.userPadding.left;
        final int paddingTop = contentPadding + this.userPadding.top;
        final int paddingRight = contentPadding + this.userPadding.right;
        final int paddingBottom = contentPadding + this.userPadding.bottom;
        this.cardView.v.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        final CardDelegate cardViewWrapper = this.cardView.x;
        // Without compat padding the delegate gets zero shadow padding. With it, ShadowMetrics
        // derives the padding from the background's corner radius, elevation and overlap setting,
        // rounded up.
        if (!((CardView)cardViewWrapper.cardView).getUseCompatPadding()) {
            cardViewWrapper.setShadowPadding(0, 0, 0, 0);
        } else {
            final RoundRectDrawable background = (RoundRectDrawable)((Drawable)cardViewWrapper.background);
            final float cornerRadius = background.cornerRadius;
            final float elevation = background.elevation;
            final boolean preventCornerOverlap = ((CardView)cardViewWrapper.cardView).getPreventCornerOverlap();
            final int horizontalPadding = (int)Math.ceil(ShadowMetrics.horizontalPadding(cornerRadius, elevation, preventCornerOverlap));
            final int verticalPadding = (int)Math.ceil(ShadowMetrics.verticalPadding(cornerRadius, elevation, preventCornerOverlap));
            cardViewWrapper.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    public final void updateBackground() {
        if (!this.backgroundSet) {
            // The shape background is set only when backgroundSet is false, but the foreground is
            // re-wrapped every time.
            this.cardView.setBackgroundInternal(this.wrapForeground(this.shapeDrawable));
        }
        this.cardView.setForeground(this.wrapForeground(this.foregroundDrawable));
    }
}
