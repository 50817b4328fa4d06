package com.fenvonex.tybusiness.customer.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenBrightnessAdjustmentUtil {

	/**
	 * Turns the window to full brightness, so a code on screen scans well.
	 */
	public static void screenBrightnessAdjustment(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		activity.getWindow().setAttributes(lp);
	}
}
