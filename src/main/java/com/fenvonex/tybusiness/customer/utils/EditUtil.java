/*
 * Small helpers for text input: hiding the keyboard of a field, and email and mobile checks, both
 * handed to StringUtil.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bravobex.studio.util.StringUtil;

public class EditUtil {

	/**
	 * Hides the soft keyboard of the field.
	 */
	public static void hideMethod(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the field's window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static boolean isEmail(String s) {
		return StringUtil.isEmail(s);
	}

	public static boolean isMobileNO(String s) {
		return StringUtil.isMobile(s);
	}
}
