/*
 * Shows a checklist of either language skills or service specialties and saves the ticked labels
 * to the member's profile. onCreate reads the list type and the previously saved comma-separated
 * labels from the Intent, builds the CheckData rows with matching labels pre-ticked, and hands the
 * list to the adapter. Pressing the submit action joins the ticked labels back into one string in
 * the shared checkData field. A network task then sends that string via updateUserData.
 * onNetFinished copies it into the cached user info and closes the screen on success.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.CheckData;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.ui.adapter.TYLanguageSpecialityAdapter;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class TYLanguageSpeciality extends GDActivity {
	
	private TYLanguageSpecialityAdapter languageSpecialityAdapter;
	private ListView lvList;
	/**
	 * Filled once by loadData or loadData2; the adapter is given this same list, and onEvent later
	 * scans it for ticked rows.
	 */
	private List<CheckData> data;
	
	/**
	 * Task ids passed to addTask; onNetFinished switches on them to know which profile field was
	 * updated.
	 */
	private final int REQ_NET_SPECIALITY = 1;
	private final int REQ_NET_SERVICE_SPECIALITY = 2;
	/**
	 * 1 selects the language list; any other value, including the default 0 when the extra is
	 * absent, selects the service list.
	 */
	private int typedata;
	
	
	/**
	 * Holds the incoming selection at first and is overwritten with the new selection on submit;
	 * the network runner and onNetFinished both read this field rather than a copy.
	 */
	private String checkData;
	
	/**
	 * Builds the Intent whose two extras onCreate reads back.
	 */
	public static Intent TYLanguageSpeciality(Context context, int typedata, String checkData){
		Intent intent = new Intent(context, TYLanguageSpeciality.class);
		intent.putExtra("typedata",typedata);
		intent.putExtra("checkData",checkData);
		return intent;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.ty_language_spec);
		addActionBarItem("提交", R.id.comment_btn);
		lvList = (ListView)findViewById(R.id.lv_list);
		typedata = getIntent().getIntExtra("typedata", 0);
		checkData = getIntent().getStringExtra("checkData");
		data = new ArrayList<CheckData>();
		// The list must be filled before the adapter is created below.
		if(typedata == 1){
			getGDActionBar().setTitle("擅长语言");
			loadData();
		}else{
			getGDActionBar().setTitle("服务专长");
			loadData2();
		}
		languageSpecialityAdapter = new TYLanguageSpecialityAdapter(data,this);
		lvList.setAdapter(languageSpecialityAdapter);
	}
	
	private void loadData2(){
		List<String> checkList = new ArrayList<String>();
		String[] check;
		// Labels are matched exactly, so "A, B" splits into "A" and " B", and the second label
		// would not pre-tick its row. An empty or null string leaves every row unticked.
		if(!TextUtils.isEmpty(checkData)){
			check = checkData.split(",");
			for(String e:check){
				checkList.add(e);
			}
		}
		data.add(new CheckData("当地玩法",checkList.contains("当地玩法")));
		data.add(new CheckData("全程伴游",checkList.contains("全程伴游")));
		data.add(new CheckData("租车包车",checkList.contains("租车包车")));
		data.add(new CheckData("接送服务",checkList.contains("接送服务")));
		data.add(new CheckData("景区讲解",checkList.contains("景区讲解")));
	}
	
	private void loadData(){
		List<String> checkList = new ArrayList<String>();
		String[] check;
		if(!TextUtils.isEmpty(checkData)){
			check = checkData.split(",");
			for(String e:check){
				checkList.add(e);
			}
		}
		// Eleven language rows; each label here is also the text written into the joined result.
		data.add(new CheckData("普通话",checkList.contains("普通话")));
		data.add(new CheckData("英语",checkList.contains("英语")));
		data.add(new CheckData("法语",checkList.contains("法语")));
		data.add(new CheckData("德语",checkList.contains("德语")));
		data.add(new CheckData("日语",checkList.contains("日语")));
		data.add(new CheckData("俄语",checkList.contains("俄语")));
		data.add(new CheckData("韩语",checkList.contains("韩语")));
		data.add(new CheckData("西班牙语",checkList.contains("西班牙语")));
		data.add(new CheckData("葡萄牙语",checkList.contains("葡萄牙语")));
		data.add(new CheckData("阿拉伯语",checkList.contains("阿拉伯语")));
		data.add(new CheckData("泰国语",checkList.contains("泰国语")));
	}

	@Override
	public synchronized boolean onEvent(int whichAction) {
		switch (whichAction) {
		case R.id.comment_btn:
			// Each ticked row adds "label," so ticking A and B gives "A,B,". The trim below turns
			// that into "A,B"; with nothing ticked the empty string is submitted.
			checkData = "";
			CheckData cd;
			for(int i=0;i<data.size();i++){
				cd = data.get(i);
				if(cd.isChecked){
					checkData += cd.context+",";
				}
			}
			if(!TextUtils.isEmpty(checkData) && checkData.length() > 0){
				checkData = checkData.substring(0, checkData.length()-1);
			}
			if(typedata == 1){
				// The runner executes later and reads checkData at that time, so the submitted
				// value is whatever the field holds when the task runs.
				this.addTask(REQ_NET_SPECIALITY, mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult callBackData) {
						return TYLanguageSpeciality.this.updateUserData("language_speciality", checkData);
					}
				});
			}else{
				this.addTask(REQ_NET_SERVICE_SPECIALITY, mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult callBackData) {
						return TYLanguageSpeciality.this.updateUserData("service_speciality", checkData);
					}
				});
			}
			LogUtils.i("TYLanguageSpeciality",checkData);
			
			break;
		default:
			break;
		}
		// super.onEvent is reached for every action, including submit.
		return super.onEvent(whichAction);
	}

	/**
	 * Posts memberId, keyName and keyValue to the "updateuser" call of the "demo" controller. It
	 * returns null if anything throws.
	 */
	public Object updateUserData(String keyName, String keyValue) {
		Object result = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			params.put("keyName", keyName);
			params.put("keyValue", keyValue);

			result = mApp.getWebServiceController("demo").commit("updateuser", params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public synchronized void onNetFinished(int what, int subWhat, ResponseResult callBackData) {
		super.onNetFinished(what, subWhat, callBackData);
		switch (what) {
		case REQ_NET_SPECIALITY:
			// The server value is applied to local user info only after a 0 code, so a failed
			// submit leaves the cached profile unchanged.
			if(callBackData.code == 0){
				showToast("提交成功");
				mApp.mUserInfo.languageSpeciality = checkData;
				setResult(RESULT_OK);
				finish();
			}else{
				showToast("提交失败："+callBackData.msg);
			}
			break;
		case REQ_NET_SERVICE_SPECIALITY:
			if(callBackData.code == 0){
				showToast("提交成功");
				mApp.mUserInfo.serviceSpeciality = checkData;
				setResult(RESULT_OK);
				finish();
			}else{
				showToast("提交失败："+callBackData.msg);
			}
			break;

		default:
			break;
		}
	}
}
