/*
 * First step of password recovery: the user requests a verification code for a phone number, then
 * submits the number and code for a server check. If the check succeeds, FindpwdNextActivity is
 * started with the account and code, and this screen closes when that activity returns RESULT_OK.
 * A 60-second CountDownTimer locks the request button by detaching its listener and showing the
 * seconds left. Failure paths cancel the timer and call resetGetVerifyButton so the user can retry
 * at once. Requests run through addTask under an id, and their results come back to onNetFinished
 * keyed by the same id.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.bravobex.studio.util.StringUtil;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.Objects;

//找回密码第一步
public class FindpwdActivity extends GDActivity implements View.OnClickListener {
	/**
	 * The first two ids are task ids matched in onNetFinished, and FINDPASSWORD is the request
	 * code checked in onActivityResult.
	 */
	private final static int NET_REQ_GET_VERIFY_CODE = 1; // 请求获取验证码
	private final static int NET_REQ_CHECK_VERIFY_CODE = 2; // 校验验证码
	private final static int FINDPASSWORD = 3; // 进行下一步找回密码
    /**
     * userCode and verify are captured when Next is pressed, then read later by the background
     * runner and by the success branch that builds the intent.
     */
    private String userCode; //用户电话号码
    private String verify;   //验证码
    private String verifyCode;
	private Button get_verify_code;
	private Button findpwd_next; //下一步按钮
	
	// 60秒倒计时，每秒刷新一次按钮文字
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		// Fires about once per second, so 59999 ms left shows "(59)秒后重发". Clearing the listener on
		// every tick keeps the button inert until resetGetVerifyButton reattaches it.
		@Override
		public void onTick(long millisUntilFinished) {
			get_verify_code.setTextColor(Color.rgb(218, 216, 216));
			get_verify_code.setText("(" + millisUntilFinished / 1000 + ")秒后重发");
			get_verify_code.setOnClickListener(null);
		}

		// After the full 60 s the button becomes usable again without any server response.
		@Override
		public void onFinish() {
			resetGetVerifyButton();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below, because both buttons come
		// from it.
		setActionBarContentView(R.layout.vg_findpassword);
		getGDActionBar().setTitle("找回密码");
		findpwd_next = (Button) findViewById(R.id.findpwd_next);
		findpwd_next.setOnClickListener(this);
		get_verify_code = (Button) findViewById(R.id.get_verify_code);
		get_verify_code.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verify_code:   //点击获取验证码
			onVerifyAction();
			break;
		case R.id.findpwd_next:       //点击下一步按钮
			isNextByStep();    	
			break; 
		default:
			break;
		}
	}

	 
	 @Override
	 public void onNetFinished(int taskId, int subId, ResponseResult r) {
		 // A failed code request stops the countdown so the user need not wait 60 s to try again.
		 if(taskId == NET_REQ_GET_VERIFY_CODE){
			 if(r.code == 0){
				 showToast("已发送验证码到您手机");
			 }else{
				 showToast(r.msg);
				 timer.cancel(); //定时器停止
				 resetGetVerifyButton();
			 }
		 }
		 else if(taskId == NET_REQ_CHECK_VERIFY_CODE){
			 if(r.code == 0){
	
				 // The phone number and code go to the next step under the keys "userAccount" and
				 // "verifyCode", and the request code lets onActivityResult close this screen
				 // afterwards.
				 Intent it = new Intent(FindpwdActivity.this, FindpwdNextActivity.class);
				 it.putExtra("userAccount", userCode);
				 it.putExtra("verifyCode", verify);
				 LogUtils.d(" userCode", userCode);
				 startActivityForResult(it, FINDPASSWORD);
			 }else{
				 // A rejected code clears the code field and also resets the countdown button so a
				 // new code can be requested.
				 showToast(r.msg);
				 ((EditText)findViewById(R.id.vg_passWord)).setText("");
				 ((EditText)findViewById(R.id.vg_passWord)).setFocusable(true);
				 timer.cancel(); //定时器停止
				 resetGetVerifyButton();
			 }
		 }
	 }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Only RESULT_OK from the second step closes this screen; any other result leaves the
		 // user here to retry.
		 if(resultCode == RESULT_OK){
			 switch(requestCode){ 
			 case FINDPASSWORD:	
				onBackAction(-1);
			 	break;
			 default:
				break;
			 }
		 }
	 }
	 
	 /**
	  * The timer starts before validation, so each rejecting branch must cancel it and reset the
	  * button. Only a number that passes TYAccountInfoActivity.isCellphone sends a request.
	  */
	 private void onVerifyAction() {
		 timer.start(); //点击获取验证码后，开始60秒倒计时
		 
		 String userAccount = ((EditText)findViewById(R.id.vg_userName)).getText().toString();
		 if(StringUtil.isNull(userAccount)){
			 showToast("手机号码不能为空");
			 timer.cancel(); //定时器停止
			 resetGetVerifyButton();
		 }else if(TYAccountInfoActivity.isCellphone(userAccount)){	
			 // The runner's return value becomes the task result; an exception is printed and null
			 // is returned.
			 addTask(NET_REQ_GET_VERIFY_CODE, Objects.requireNonNull(mNetworkManager).new NetRequireRunner(){
				 @Override
				 public Object onNetRequire(ResponseResult r) {
					 Object lr = null;
					 try {
						 final WebServiceController wm = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
						 lr = wm.requestVerifyCode(0, userAccount, StringUtil.isMobile(userAccount), true, null);
						 
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
					 return lr;
				 }
			 });
		 }else{
			 showToast("请输入正确的手机号码");
			 timer.cancel(); //定时器停止
			 resetGetVerifyButton();
		 }
	}
	 
	/**
	 * A non-empty mobile number or email is accepted. The code must also be non-empty before the
	 * server check runs. Only the invalid-format branch resets the countdown.
	 */
	private void isNextByStep() {
		userCode = ((EditText)findViewById(R.id.vg_userName)).getText().toString();
		verify = ((EditText)findViewById(R.id.vg_passWord)).getText().toString();
		 
		if(StringUtil.isNull(userCode)){
			showToast("请输入您的手机号");
		 }else if(StringUtil.isMobile(userCode) || StringUtil.isEmail(userCode)){
			 if (StringUtil.isNull(verify)){
				 showToast("请输入验证码");	 
			 }else{
				//校验验证码
				 addTask(NET_REQ_CHECK_VERIFY_CODE, Objects.requireNonNull(mNetworkManager).new NetRequireRunner(){
					 @Override
					 public Object onNetRequire(ResponseResult r) {
						 Object lr = null;
						 try {
							 final WebServiceController wm = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
							 lr = wm.checkVerify(userCode, verify, null);
						 } catch (Exception e) {
							 e.printStackTrace();
						 }
						 return lr;
					 }
				 });
			 }
		 }else{
			 showToast("请输入有效的手机号");
			 timer.cancel(); //定时器停止
			 resetGetVerifyButton();
		 }
	 }
		
	@Override
	protected void onDestroy() {
		// Cancelling here stops onTick from touching the button after the activity is destroyed.
		timer.cancel(); //定时器停止
		super.onDestroy();
	}

	/**
	 * Undoes what onTick changes: re-enables the button, restores the orange colour and label, and
	 * reattaches this listener.
	 */
	public void resetGetVerifyButton(){
		// 验证码
		get_verify_code.setEnabled(true);
		get_verify_code.setTextColor(Color.rgb(255, 128, 0));
		get_verify_code.setText("获取验证码");
		get_verify_code.setOnClickListener(this);
	}
}
