/*
 * Compound view that inflates a visitor row with a name field and an ID-card field. It exposes
 * both EditTexts directly and through setters that skip empty input and getters that return
 * trimmed text.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prilenix.biz.R;

public class TouristWidget extends LinearLayout {
	private Context mContext;
	public EditText etUserName;
	public EditText etCardId;
	public TouristWidget(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TouristWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		inflate(mContext, R.layout.visitor_item, this);
		etUserName = (EditText) findViewById(R.id.et_userName);
		etCardId = (EditText) findViewById(R.id.et_cardId);
	}
	
	public void setUserName(String userName) {
		// A null or empty value leaves any existing text in place rather than clearing it.
		if(etUserName != null && !TextUtils.isEmpty(userName)) {
			etUserName.setText(userName);
		}
	}
	public void setCardId(String cardId) {
		if(etCardId != null && !TextUtils.isEmpty(cardId)) {
			etCardId.setText(cardId);
		}
	}

	public String getUserName() {
		// Once inflated, a blank field yields an empty string, not null.
		return etUserName != null ? etUserName.getText().toString().trim() : null;
	}
	public String getCardId() {
		return etCardId != null ? etCardId.getText().toString().trim() : null;
	}
	
}
