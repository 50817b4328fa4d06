/*
 * Draws the same two-layer black shadow as plain rectangles over a view's bounds. layout stores
 * two integer rects, each moved down by its layer's vertical offset, and sets each reused Paint's
 * alpha, adding a blur only for a positive radius. onDraw paints the secondary rect and then the
 * primary over it. Both rects stay zero-sized until layout has run.
 */
package com.bramelio.plugin.view.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.bramelio.plugin.view.shadow.ShadowParams;

/**
 * This shadow renderer draws a shadow for views with {@link android.graphics.drawable.shapes.RectShape}.
 */
public final class RectShadow implements ShadowRenderer {

    private Rect primaryRect;
    private Rect secondaryRect;

    /**
     * Only their Paints are used; onDraw draws the rects directly.
     */
    private ShapeDrawable primaryDrawable;
    private ShapeDrawable secondaryDrawable;

    public RectShadow() {
        primaryRect = new Rect();
        secondaryRect = new Rect();
        primaryDrawable = new ShapeDrawable(new RectShape());
        secondaryDrawable = new ShapeDrawable(new RectShape());
    }

    @Override
    public final void layout(ShadowParams params, int left, int top, int right, int bottom) {
        primaryRect.left = left;
        // The sum is truncated toward zero: top 10 with offset 2.7 gives 12, and with offset -2.7
        // gives 7.
        primaryRect.top = (int) (top + params.primaryOffsetY);
        primaryRect.right = right;
        primaryRect.bottom = (int) (bottom + params.primaryOffsetY);

        secondaryRect.left = left;
        secondaryRect.top = (int) (top + params.secondaryOffsetY);
        secondaryRect.right = right;
        secondaryRect.bottom = (int) (bottom + params.secondaryOffsetY);

        primaryDrawable.getPaint().setColor(Color.argb(params.primaryAlpha, 0, 0, 0));
        if (0.0f < params.primaryBlurRadius) {
            primaryDrawable.getPaint().setMaskFilter(new BlurMaskFilter(params.primaryBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            // Cleared so that a blur from an earlier layout does not linger on the reused Paint.
            primaryDrawable.getPaint().setMaskFilter(null);
        }

        secondaryDrawable.getPaint().setColor(Color.argb(params.secondaryAlpha, 0, 0, 0));
        if (0.0f < params.secondaryBlurRadius) {
            secondaryDrawable.getPaint().setMaskFilter(new BlurMaskFilter(params.secondaryBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            secondaryDrawable.getPaint().setMaskFilter(null);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Secondary first, so the primary layer is painted over it.
        canvas.drawRect(secondaryRect, secondaryDrawable.getPaint());
        canvas.drawRect(primaryRect, primaryDrawable.getPaint());
    }
}
