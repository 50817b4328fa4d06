/*
 * Edits one free-text cost description and returns it to the caller. The caller's title extra
 * chooses the hint and the info extra prefills the box. Saving puts the trimmed text in the
 * costInfo extra with RESULT_OK and then finishes.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 *费用包含/不包含
 */
public class TYCostInfoActivity extends GDActivity {
	
	private EditText etCostInfo;
	private TextView tvTextLength;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActionBarItem("保存", R.id.commit);
		setActionBarContentView(R.layout.ty_activity_cost_info);
		RoadApp.addActivity(TYCostInfoActivity.this);
		// initViews must run before the prefill below, because setting text fires the watcher that
		// writes to tvTextLength.
		initViews();
		String title = getIntent().getStringExtra("title");
		String costInfo = getIntent().getStringExtra("info");
		setTitle(title);
		if("费用包含".equals(title)){
			etCostInfo.setHint("请输入所收取费用中包含的服务内容");
		}else{
			etCostInfo.setHint("请输入所收取费用中不包含的服务内容");
		}
		if(!TextUtils.isEmpty(costInfo)){
			etCostInfo.setText(costInfo);
		}
	}

	private void initViews() {
		etCostInfo = (EditText) findViewById(R.id.et_cost_info);
		etCostInfo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Shows the characters left out of 500; for example, 120 typed characters show
				// "380/500".
				int length = editable.length();
		        tvTextLength.setText((500 -length)+"/500");
			}
		});
		tvTextLength = (TextView) findViewById(R.id.tv_text_length);
	}
	
	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.commit:
			String costInfo = etCostInfo.getText().toString().trim();
			// Empty or whitespace-only text is rejected with a toast and the event is consumed.
			if(TextUtils.isEmpty(costInfo)){
				showToast("请设置内容后再保存");
				return true;
			}
			Intent intent = new Intent();
			intent.putExtra("costInfo", costInfo);
			setResult(RESULT_OK, intent);
			// With no break here, control falls into default after finishing, and the method
			// returns super.onEvent(id).
			finish();
		default:
			break;
		}
		return super.onEvent(id);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		confirmLogin(1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoadApp.removeActivity(TYCostInfoActivity.this);
	}

}
