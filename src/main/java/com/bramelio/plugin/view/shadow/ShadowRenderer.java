package com.bramelio.plugin.view.shadow;

import android.graphics.Canvas;

import com.bramelio.plugin.view.shadow.ShadowParams;

/**
 * Renders a two-layer shadow for a view.
 */
public interface ShadowRenderer {

    /**
     * Called when the shadow needs to get an actual size, position and other general info.
     *
     * @param params The general info for building a shadow.
     * @param left The left position of the shadow's view.
     * @param top The top position of the shadow's view.
     * @param right The right position of the shadow's view.
     * @param bottom The bottom position of the shadow's view.
     * */
    void layout(ShadowParams params, int left, int top, int right, int bottom);

    /**
     * Draws the shadow on the given canvas.
     *
     * @param canvas An implementation of the {@link android.graphics.Canvas} class where to draw the shadow.
     * */
    void onDraw(Canvas canvas);
}
