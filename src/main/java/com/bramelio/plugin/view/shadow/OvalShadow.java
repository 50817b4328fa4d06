/*
 * Draws a two-layer black shadow as ovals that follow a view's bounds. layout copies the bounds
 * into two float rects, each moved down by its own vertical offset, and sets each reused Paint's
 * alpha and blur. onDraw then paints the secondary oval with the primary on top. layout must run
 * before onDraw, and again whenever the bounds or params change, because onDraw only reads the
 * stored state.
 */
package com.bramelio.plugin.view.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.bramelio.plugin.view.shadow.ShadowParams;

/**
 * This shadow renderer draws a shadow for views with {@link android.graphics.drawable.shapes.OvalShape}.
 */
public final class OvalShadow implements ShadowRenderer {

    private RectF primaryRect;
    private RectF secondaryRect;

    /**
     * Only the Paint of each drawable is used; the ovals are drawn straight onto the canvas.
     */
    private ShapeDrawable primaryDrawable;
    private ShapeDrawable secondaryDrawable;

    public OvalShadow() {
        secondaryRect = new RectF();
        primaryRect = new RectF();
        primaryDrawable = new ShapeDrawable(new OvalShape());
        secondaryDrawable = new ShapeDrawable(new OvalShape());
    }

    @Override
    public final void layout(ShadowParams params, int left, int top, int right, int bottom) {
        primaryRect.left = (float) left;
        // Only the vertical edges shift, so the height is kept: top 10, bottom 110 and offset 4
        // give 14 to 114.
        primaryRect.top = (float) top + params.primaryOffsetY;
        primaryRect.right = (float) right;
        primaryRect.bottom = (float) bottom + params.primaryOffsetY;

        secondaryRect.left = (float) left;
        secondaryRect.top = (float) top + params.secondaryOffsetY;
        secondaryRect.right = (float) right;
        secondaryRect.bottom = (float) bottom + params.secondaryOffsetY;

        primaryDrawable.getPaint().setColor(Color.argb(params.primaryAlpha, 0, 0, 0));
        if (0.0f < params.primaryBlurRadius) {
            primaryDrawable.getPaint().setMaskFilter(new BlurMaskFilter(params.primaryBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            // Clearing is needed because the Paint is reused, so a blur from an earlier layout
            // would otherwise stay.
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
        // Drawn first so that the primary layer lands on top of it.
        canvas.drawOval(secondaryRect, secondaryDrawable.getPaint());
        canvas.drawOval(primaryRect, primaryDrawable.getPaint());
    }
}
