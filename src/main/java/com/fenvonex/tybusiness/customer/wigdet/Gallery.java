package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's Gallery, on which CoverGallery builds; it is the platform Gallery.
 */
@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery {

	public Gallery(Context context) {
		super(context);
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Gallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
