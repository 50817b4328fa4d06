/*
 * Second step of password recovery: takes the account from the "userAccount" extra and lets the
 * user type a new password twice. After the local checks pass, it sends a reset request. On
 * success it shows a toast and leaves through onBackAction(-1); on failure it shows the server
 * message and stays open.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.Objects;

//找回密码第二步
public class FindpwdNextActivity extends GDActivity implements View.OnClickListener {
	/**
	 * Despite its name, this id tags the password reset task that onNetFinished checks.
	 */
	private final static int NET_REQ_GET_VERIFY_CODE = 1; // 重置密码请求
	private Button findbackButton; //确认按钮，最后的提交
	/**
	 * find_phone is the first new-password field (read into PWD), and find_confirmpassword holds
	 * the repeat.
	 */
	private EditText find_phone, find_confirmpassword; //两次输入的新密码
	/**
	 * PHONE is set once in onCreate; PWD and PWD_CONFIRMED are snapshots taken on each submit and
	 * read by the background runner.
	 */
	private String PHONE, PWD, PWD_CONFIRMED;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PHONE = getIntent().getStringExtra("userAccount");
		setActionBarContentView(R.layout.vg_findnextpassword);
		getGDActionBar().setTitle("修改密码");
		
		findbackButton = (Button) findViewById(R.id.findbackButton);
		find_phone = (EditText) findViewById(R.id.find_phone);
		find_confirmpassword = (EditText) findViewById(R.id.find_confirmpassword);
		findbackButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findbackButton:
			onVerifyAction();
			break;
		default:
			break;
		}
	}

	private void onVerifyAction() {
		PWD = ((EditText)findViewById(R.id.find_phone)).getText().toString();
		PWD_CONFIRMED = ((EditText)findViewById(R.id.find_confirmpassword)).getText().toString();
		// Only the minimum length is enforced here: 5 characters are rejected and 6 pass. Either
		// failure clears both fields so the user starts over.
		if(PWD.length() < 6){	
			showToast("密码在6-16位之间，请重新输入");
			((EditText) findViewById(R.id.find_phone)).setText("");
			((EditText) findViewById(R.id.find_confirmpassword)).setText("");
		}else if(!PWD.equals(PWD_CONFIRMED)){
			showToast("两次输入的密码不一致，请重新输入");
			((EditText) findViewById(R.id.find_phone)).setText("");
			((EditText) findViewById(R.id.find_confirmpassword)).setText("");
		}else{		
			// resetpwd receives the account and the new password; an exception is printed and null
			// is returned as the result.
			addTask(NET_REQ_GET_VERIFY_CODE, Objects.requireNonNull(mNetworkManager).new NetRequireRunner(){
				@Override
				public Object onNetRequire(ResponseResult r) {
					Object lr = null;
					try {
						final WebServiceController wm = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
						lr = wm.resetpwd(PHONE, PWD, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return lr;
				}
			});	
		}
		
	}
	 @Override
	 public void onNetFinished(int taskId, int subId, ResponseResult r) {
		 if(taskId == NET_REQ_GET_VERIFY_CODE){
			 // A code of 0 means success and closes the screen; any other code keeps it open with
			 // the server's message.
			 if(r.code == 0){
				 showToast("密码修改成功");
				 onBackAction(-1);
			 }
			 else{
				 showToast(r.msg);
			 }
		 }
	 }
}
