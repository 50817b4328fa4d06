package com.bramelio.plugin.view.shadow;

/**
 * The values a {@link ShadowRenderer} lays its two shadows out with: alpha (0-255, passed to
 * Color.argb), blur radius and vertical offset of the primary and the secondary shadow.
 */
public class ShadowParams {

    public int primaryAlpha;
    public int secondaryAlpha;

    public float primaryBlurRadius;
    public float secondaryBlurRadius;

    public float primaryOffsetY;
    public float secondaryOffsetY;
}
