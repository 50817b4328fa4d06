/*
 * Lets the user set a new six-digit wallet payment password. Two fields are filled only through a
 * custom WalletKeyBoardView, and every change re-runs judgePass so the commit button is on only
 * while both fields hold text. On commit the entries are checked for a match and for length, then
 * a background task sends the hashed password with a token built from the user's code and stored
 * wallet token. If no wallet token is held at start, onCreate requests one, and onNetFinished
 * writes the reply into the shared user info for the later commit. A successful commit returns
 * RESULT_OK and closes the screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.WalletKeyBoardView;
import com.bravobex.studio.util.Encrypt;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

/**
 * 找回钱包密码：修改支付密码
 */
public class WalletFindPwdNextActivity extends GDActivity implements
		WalletKeyBoardView.OnWalletKeyBoardListener {
	/**
	 * Task id for the commit request; it is also passed to getWalletToken in onCreate and matched
	 * in onNetFinished.
	 */
	private static final int NET_REQ_COMMIT = 1;
	private TextView newPsw;
	private TextView newPswRepeat;
	private Button commitBtn;
	private WalletKeyBoardView keyBoardView;
	

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, WalletFindPwdNextActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_wallet_find_psd_next);
		setTitle("设置新密码");
		this.initView();
		this.setListener();

		// A token is fetched only when user info exists but its wallet token is empty; with null
		// user info nothing is requested.
		if (mApp.mUserInfo != null && TextUtils.isEmpty(mApp.mUserInfo.walletToken)) {
			getWalletToken(NET_REQ_COMMIT);
		}
	}
	
	private void initView(){
		newPsw = (TextView) findViewById(R.id.wallet_new_psw);
		newPsw.setOnClickListener(this);
		
		newPswRepeat = (TextView) findViewById(R.id.wallet_new_psw_repeat);
		newPswRepeat.setOnClickListener(this);
		
		commitBtn = (Button)findViewById(R.id.wallet_commit_btn);
		commitBtn.setOnClickListener(this);
		// Starts disabled because both fields begin empty; judgePass turns it on once each field
		// holds text.
		commitBtn.setEnabled(false);
		
		keyBoardView = (WalletKeyBoardView)findViewById(R.id.wallet_KeyBoard_View);
		keyBoardView.setOnWalletKeyBoardListener(this);
	}
	
	private void setListener(){
		newPsw.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				judgePass();
			}
		});
		
		newPswRepeat.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				judgePass();
			}
		});
	}
	
	/**
	 * 两次输入都不为空时才允许提交
	 */
	private void judgePass(){
		// Trimmed lengths are used, so whitespace alone counts as empty; the match and the
		// six-digit length are checked later in commit.
		if(newPsw.getText().toString().trim().length() > 0 && 
				newPswRepeat.getText().toString().trim().length() > 0){
			commitBtn.setEnabled(true);
		}else{
			commitBtn.setEnabled(false);
		}
	}
	
	@Override
	public synchronized boolean onEvent(int id) {
		
		switch (id) {
		case R.id.wallet_new_psw:
			showCustomKeyBoard(newPsw);
			break;
			
		case R.id.wallet_new_psw_repeat:
			showCustomKeyBoard(newPswRepeat);
			break;
			
		case R.id.wallet_commit_btn:
			commit();
			break;
			
		default:
			break;
		}
		// Handled ids still fall through to the base class, and its return value is what the
		// caller gets.
		return super.onEvent(id);
	}

	private void showCustomKeyBoard(TextView text) {
		keyBoardView.setData(text);
		// setData above retargets the keyboard on every tap, but the slide-in animation plays only
		// when the keyboard is hidden; fill-after keeps it at the animation's final frame.
		if (keyBoardView.getVisibility() == View.GONE) {
			keyBoardView.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.actionsheet_in);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			keyBoardView.startAnimation(animation);
		}
	}
	
	/**
	 * 提交
	 */
	private void commit(){
		final String psw = newPsw.getText().toString().trim();
		final String pswNew = newPswRepeat.getText().toString().trim();
		// The match is checked before the length, so mismatched entries report a mismatch first;
		// e.g. 12345 and 12345 pass this check and then fail the six-digit rule.
		if (!psw.equals(pswNew)) {
			showToast("两次密码不一致");
			return;
		}
		
		if (psw.length() != 6 || pswNew.length() != 6) {
			showToast("请设置6位数密码");
			return;
		}
		this.addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object obj = null;
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
					// The params carry Encrypt.md5 of the password, not the typed digits.
					params.put("password", Encrypt.md5(psw));
					params.put("wallte_key", "wallte_vallue");
				
					WebServiceController wcb = (WebServiceController) mApp
							.getWebServiceController("demo");
					obj = wcb.commit("walletFindPsw", params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception is printed and null is returned as the task result.
				return obj;
			}
		});
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_COMMIT:
			if (result.code == 0) {
				setResult(RESULT_OK);
				finish();
			} else if (result.code == 9) {
				showTokenErrorDialog(this, result.msg);
			}
			break;

		case 994:// 获取token
			if (result.code == 0) {
				JsonNode mrep = (JsonNode) result.mContent;
				String token = mrep.path("token").asText();
				// 把token存入用户信息中
				mApp.mUserInfo.walletToken = token;
			}
			break;
		}
	}

	@Override
	public void onItemDeleteClicked(TextView veiw) {
		
		switch (veiw.getId()) {
		case R.id.wallet_new_psw:
			String text1 = newPsw.getText().toString().trim();
			if (!TextUtils.isEmpty(text1)) {
				// Drops the last character of the trimmed text, e.g. 123 becomes 12; an empty
				// field is left unchanged.
				text1 = text1.substring(0, text1.length() - 1);
				newPsw.setText(text1);
			}
			break;

		case R.id.wallet_new_psw_repeat:
			String text2 = newPswRepeat.getText().toString().trim();
			if (!TextUtils.isEmpty(text2)) {
				text2 = text2.substring(0, text2.length() - 1);
				newPswRepeat.setText(text2);
			}
			
			break;

		default:
			break;
		}
		
		this.judgePass();
	}

	@Override
	public void onItemImputClicked(TextView view, String key) {
		StringBuffer sb = new StringBuffer();
		
		switch (view.getId()) {
		case R.id.wallet_new_psw:
			// Appends the pressed key to the current trimmed text, e.g. 12 plus 3 gives 123; no
			// length cap is applied here, and commit enforces six.
			sb.append(newPsw.getText().toString().trim());
			sb.append(key);
			newPsw.setText(sb.toString().trim());
			break;

		case R.id.wallet_new_psw_repeat:
			sb.append(newPswRepeat.getText().toString().trim());
			sb.append(key);
			newPswRepeat.setText(sb.toString().trim());
			break;

		default:
			break;
		}
		
		this.judgePass();

	}
}
