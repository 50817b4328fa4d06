package com.evrira.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows the thumbnail in focus through its selected state.
 */
public class FocusedImageView extends ImageView {

	public FocusedImageView(Context context) {
		super(context);
	}

	public FocusedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
