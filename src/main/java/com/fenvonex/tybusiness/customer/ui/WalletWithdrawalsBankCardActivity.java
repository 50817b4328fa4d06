/*
 * Lets the user enter an amount to withdraw from the wallet to a bank card, using limits and
 * balance passed in by the starting screen. getIntent packs those values as extras, initView reads
 * them back into fields and fills the balance, name and hint texts, and setListener makes every
 * edit call judgePass to enable or disable the submit button. A submit tap reaches onEvent, which
 * checks the amount against the per-withdrawal range and then the withdrawable balance, showing a
 * dialog when either check fails. Back presses and the action-bar back both ask for confirmation
 * before closing.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.text.DecimalFormat;

public class WalletWithdrawalsBankCardActivity extends GDActivity{
	private TextView walletMoney;
	private EditText commitMoney;
	private Button commitBtn;
	private TextView  zFBName;
	private DecimalFormat df;
	/**钱包总金额**/
	private String total;
	/**真实姓名**/
	private String  trueName;
	/**
	 * 单次/额提现金额
	 * */
	private int maxWithDraw;
	private int minWithDraw;
	/**每日限提笔数**/
	private int withDrawTotal;
	/**今日已提笔数**/
	private int withDrawToday;
	/**提现方式**/
	private String payType;
	/**可提现余额**/
	private String minWithdrawable;
	private TextView withdrawalsHintText;
	private static final int WITHDRAWALS=0X1;
	/**
	 * 功能简述:启动此Activity的intent
	 * 功能详述:启动此Activity的intent
	 * @param context
	 * @return
	 */
	public static Intent getIntent(Context context,String total,String trueName,int maxWithDraw,int minWithDraw,int withDrawTotal,int withDrawToday,String payType,String minWithdrawable){
		Intent intent = new Intent(context, WalletWithdrawalsBankCardActivity.class);
		intent.putExtra("total", total);
		intent.putExtra("trueName", trueName);
		intent.putExtra("maxWithDraw", maxWithDraw);
		intent.putExtra("minWithDraw", minWithDraw);
		intent.putExtra("withDrawTotal", withDrawTotal);
		intent.putExtra("withDrawToday", withDrawToday);
		intent.putExtra("payType", payType);
		intent.putExtra("minWithdrawable", minWithdrawable);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_wallet_withdrawals_bank_card);
		setTitle("提现");
		initView();
		setListener();
		// A wallet token is requested only when user info exists and its token is empty; with no
		// user info nothing is requested.
		if (mApp.mUserInfo!=null&&TextUtils.isEmpty(mApp.mUserInfo.walletToken)) {
			getWalletToken(1);
		}
	}
	private void initView(){
		Intent intent=getIntent();
		total=intent.getStringExtra("total");
		trueName=intent.getStringExtra("trueName");

		maxWithDraw=intent.getIntExtra("maxWithDraw", 0);
		minWithDraw=intent.getIntExtra("minWithDraw", 0);
		withDrawTotal=intent.getIntExtra("withDrawTotal", 0);
		withDrawToday=intent.getIntExtra("withDrawToday", 0);
		payType=intent.getStringExtra("payType");
		minWithdrawable=intent.getStringExtra("minWithdrawable");
		walletMoney=(TextView) findViewById(R.id.wallet_money);
		commitMoney=(EditText) findViewById(R.id.commit_money);
		zFBName=(TextView) findViewById(R.id.zfb_name);
		withdrawalsHintText=(TextView) findViewById(R.id.withdrawals_hint);
		commitBtn=(Button) findViewById(R.id.wallet_commit_message);
		commitBtn.setOnClickListener(this);
		// Starts disabled because the field starts empty. judgePass enables it as soon as the
		// trimmed text parses as a number.
		commitBtn.setEnabled(false);
		// The displayed balance is the withdrawable amount, not the wallet total, followed by the
		// yuan unit.
		walletMoney.setText(minWithdrawable+"元");
		zFBName.setText(trueName);
		// Builds a hint such as min 10, max 5000, 3 per day into "withdraw between 10~5000 yuan, 3
		// per day".
		StringBuffer hint=new StringBuffer();
		hint.append("温馨提示：提现金额在");
		hint.append(String.valueOf(minWithDraw)).append("~");
		hint.append(String.valueOf(maxWithDraw));
		hint.append("元之间，每日限提");
		hint.append(String.valueOf(withDrawTotal));
		hint.append("笔。");
		withdrawalsHintText.setText(hint.toString());
	}
	/**
	 * 功能简述:添加监听
	 * 功能详述:按钮状态改变监听
	 */
	private void setListener(){
		commitMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				judgePass();
			}
		});
	}
	/**
	 * Only checks that the trimmed text is a number. Whether it is within the limits is
	 * checked on submit.
	 */
	private void judgePass(){
		
		if (TextUtils.isEmpty(commitMoney.getText().toString().trim())) {
		commitBtn.setEnabled(false);
		
	}else{
		try {
			Double.parseDouble(commitMoney.getText().toString().trim());
			commitBtn.setEnabled(true);
		} catch (NumberFormatException e) {
			commitBtn.setEnabled(false);
		}
	}
	}
	@Override
	public synchronized boolean onEvent(final int eventId) {
	     switch (eventId) {
	      case R.id.wallet_commit_message:
	    	  //隐藏键盘
	    	  EditUtil.hideMethod(WalletWithdrawalsBankCardActivity.this, commitMoney);
	      // The range check runs before the balance check, so an out-of-range amount only ever
	      // shows the range message. With min 10 and max 5000, entering 6000 shows "10.0~5000.0
	      // yuan", because the limits are cast to double before formatting. If both limits were
	      // left at 0, any positive amount exceeds the maximum and lands here.
	      if (Double.parseDouble(commitMoney.getText().toString().trim())>maxWithDraw||Double.parseDouble(commitMoney.getText().toString().trim())<minWithDraw) {
	    	String  message="可提现金额为"+String.valueOf((double)minWithDraw)+"~"+String.valueOf((double)maxWithDraw)+"元";
	    	reminderWithdrawalsDalog(message);
	      }else if (Double.parseDouble(commitMoney.getText().toString().trim())>Double.parseDouble(minWithdrawable)) {
	    	  	reminderWithdrawalsDalog("可提现金额不足");
		}
            break;
        default:
            break;
        }
		return true;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for the WITHDRAWALS request code is handled: the returned
        // intent is passed on to this screen's caller and this screen closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WITHDRAWALS:
                    setResult(RESULT_OK,intent);
	                finish();
                    break;
                default:
                    break;
            }
        }
    }
	@Override
	protected void onBackAction() {
		reminderDalog();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown;
		// Only the first back event (repeat count 0) is intercepted and consumed; repeated events
		// from a held key go to the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
			reminderDalog();
			isKeyDown=true;
		}else{
			isKeyDown=super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
		
	}
	/**
	 * 功能简述:确认是否放弃提现
	 * 功能详述:确定后关闭当前页面
	 */
	private void reminderDalog(){
		ReminderDialog dialog=new ReminderDialog(this, "是否放弃提现操作？", "确定", "取消", true, new ReminderDialog.OnReminderClickListener() {
			@Override
			public void onReminderClick(View v) {
				// The listener may be called with a null view, so the id is read only after the
				// null check; only the OK button closes the screen, and cancel just dismisses.
				if(v!=null){
					switch(v.getId()){
					case R.id.dialog_ok:
						finish();
						break;
					}
				}
			}
		});
		dialog.show();
	}
	/**
	 * 功能简述:对话框设置
	 * 功能详述:显示提现提示信息
	 */
	private void reminderWithdrawalsDalog(String message){
		
		// Passing an empty second label and a null listener gives a message-only dialog whose
		// button does nothing beyond the dialog's own handling.
		ReminderDialog dialog=new ReminderDialog(this,message, "确定", "", true, null);
		dialog.show();
	}
	

}
