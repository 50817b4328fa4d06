/*
 * Lets the user report errors about a business entry: six checkboxes map to error type ids 1 to 6,
 * and a free-text field adds detail. The action bar "提交" item triggers setData, which checks the
 * input, joins the ids and sends them with the text through a "Feedback" network task. The screen
 * closes when the server reports success.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 纠错
 *
 */
public class RecoveryErrorActivity extends GDActivity{
	
	/**
	 * Task code that links the request in recoveryErroeFeedBack to its handler in onNetFinished.
	 */
	private static final int NET_REQ_ERROR_BACK = 10;

	private CheckBox mCloseCheck,mAddErrorCheck,mTelErrorCheck,mTimeErrorCheck,mMapErrorCheck,mNameErrorCheck;
	private EditText mErrorMessageEdit;
	
	private String businessId;
	
	/**
	 * The id is passed as an int extra; onCreate converts it to a string.
	 */
	public static Intent getIntent(Context context, int businessId) {
		Intent intent = new Intent(context, RecoveryErrorActivity.class);
		intent.putExtra("businessId", businessId);

		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarContentView(R.layout.activity_recovery_error);
		
		setTitle("纠错");
		// The R.id.commit item id is what onEvent matches to start the submission.
		getGDActionBar().addItem("提交", R.id.commit);
		// Built from an int, so businessId is never empty; a missing extra gives "0".
		businessId = String.valueOf(getIntent().getIntExtra("businessId", 0));
		init();

	}
	
	@Override
	public boolean onEvent(int eventCode) {
		// Only the commit item is consumed; any other event returns false.
		boolean consumed = true;
		if (eventCode == R.id.commit) {
			setData();
		} else {
			consumed = false;
		}
		return consumed;
	}
	
	private void init(){
		mCloseCheck = (CheckBox) findViewById(R.id.check_business_close);
		mNameErrorCheck = (CheckBox) findViewById(R.id.check_name_error);
		mTelErrorCheck = (CheckBox) findViewById(R.id.check_tel_error);
		mAddErrorCheck = (CheckBox) findViewById(R.id.check_add_error);
		mTimeErrorCheck = (CheckBox) findViewById(R.id.check_time_error);
		mMapErrorCheck = (CheckBox) findViewById(R.id.check_map_error);
		mErrorMessageEdit = (EditText) findViewById(R.id.input_errormessage);
	}
	/**
	 * 请求服务器
	 */
	private void setData(){
		if(!TextUtils.isEmpty(businessId)){
			List<String> errorId = new ArrayList<String>();
			
			// The ids are added in this fixed order (close 1, tel 2, address 3, name 4, time 5,
			// map 6), no matter which field a box belongs to in the layout.
			if(mCloseCheck.isChecked()){
				errorId.add("1");
			}
			
			if(mTelErrorCheck.isChecked()){
				errorId.add("2");
			}
			
			if(mAddErrorCheck.isChecked()){
				errorId.add("3");
			}
			
			if(mNameErrorCheck.isChecked()){
				errorId.add("4");
			}
			
			if(mTimeErrorCheck.isChecked()){
				errorId.add("5");
			}
			
			if(mMapErrorCheck.isChecked()){
				errorId.add("6");
			}
			
			// The report needs at least one checked box or non-blank text; with text only,
			// errorTypeStr is sent as "".
			if(errorId.size() > 0 || !TextUtils.isEmpty(mErrorMessageEdit.getText().toString().trim())){
				
			}else {
				showToast("请先选择纠错内容");
				return;
			}
			
			// Joins the ids with ";" and no separator at the end, so with phone and map checked
			// the string is "2;6".
			final StringBuffer buffer = new StringBuffer();
			for (int i =0; i<errorId.size(); i++) {
				buffer.append(errorId.get(i));
				if (i != errorId.size()-1) {
					buffer.append(";");
				}
			}
			final String infoId = businessId;
			final String content = mErrorMessageEdit.getText().toString().trim();
			recoveryErroeFeedBack(infoId,buffer.toString().trim(),content);
		}
	}
	
	/**
	 * 请求网络
	 */
	private void recoveryErroeFeedBack(final String infoId,final String errorIds,final String content){
		addTask(NET_REQ_ERROR_BACK, mNetworkManager.new NetRequireRunner() {
			
			@Override
			public Object onNetRequire(ResponseResult rsp) {
				Object data = null;
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("memberId", mApp.mUserInfo.memberId + "");
					map.put("content", content);
					// infoType "1" marks the report as being about a business, with infoId holding
					// the business id.
					map.put("infoType", "1");
					map.put("infoId", infoId);
					map.put("errorTypeStr", errorIds);
					data = mApp.getWebServiceController("demo").getContent("Feedback", -1L, map, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
		});
	}
    
    @Override
    public synchronized void onNetFinished(int taskCode, int subCode, ResponseResult rsp) {
    	switch (taskCode) {
		case NET_REQ_ERROR_BACK:
			// A code of 0 confirms and closes the screen; otherwise the server message is shown
			// and the user's input stays in place for another try.
			if (rsp.code == 0) {
				showToast("发送成功");
				finish();
			} else {
				showToast(rsp.msg);
			}
			break;
		}
    }
}
