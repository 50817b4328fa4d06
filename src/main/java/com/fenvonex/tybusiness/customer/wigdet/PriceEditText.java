/*
 * Limits an EditText to a price: digits with at most five integer places and two decimal places. A
 * TextWatcher saves the text before each change and checks the new text against a pattern built
 * from the limits. After the change it puts back the last valid text whenever the new text fails.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceEditText extends EditText {

	/**
	 * Text to keep after the current change: the new text if it is valid, otherwise beforePrice.
	 */
	String price;

	String beforePrice;

	int numberCount = 5;
	int decimalCount = 2;

	public PriceEditText(Context context) {
		super(context);
		initView();
	}

	public PriceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Numeric keypad that also allows a decimal point.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addTextChangedListener(numberCount, decimalCount);
	}

	/**
	 * 输入长度
	 * 
	 * @param numberCount
	 *            整数部分长度
	 * @param decimalCount
	 *            小数部分长度
	 */
	public void addTextChangedListener(final int numberCount, final int decimalCount) {

		TextWatcher tWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text is always accepted, so the field can be cleared.
				if (!TextUtils.isEmpty(s.toString())) {
					String match;
					if (decimalCount <= 0) {
						// Only digits are allowed when no decimals are wanted.
						match = "^[0-9]{0," + numberCount + "}?$";
					} else {
						// With the defaults, "12345.67" and "12." match, while "123456" or "1.234"
						// fail and the text reverts to its previous value.
						match = "^[0-9]{0," + numberCount + "}+(\\.[0-9]{0,"
								+ decimalCount + "})?$";
					}
					Pattern p = Pattern.compile(match);
					Matcher m = p.matcher(s.toString());
					boolean result = m.matches();
					if (result) {
						price = s.toString();
					} else {
						price = beforePrice;
					}
				} else {
					price = s.toString();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforePrice = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!price.equals(s.toString())) {
					// Replacing fires the watcher again, but that pass sees text equal to price,
					// so no further replace happens.
					s.replace(0, s.length(), price);
				}
			}

		};
		super.addTextChangedListener(tWatcher);
		addTextChangedListener(tWatcher);
	}


}
