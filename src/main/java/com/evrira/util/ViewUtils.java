package com.evrira.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The width the view takes when laid out unconstrained, so it is known before layout.
	 */
	public static int getViewWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	public static void setCompoundDrawablesRelativeWithIntrinsicBounds(TextView view, int start, int top, int end, int bottom) {
		view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
	}

	/**
	 * Shows the praise count; the view is selected when the user has praised (isPraised 1).
	 */
	public static void updatePraiseView(TextView view, int count, int isPraised) {
		view.setText(String.valueOf(count));
		view.setSelected(isPraised == 1);
	}
}
