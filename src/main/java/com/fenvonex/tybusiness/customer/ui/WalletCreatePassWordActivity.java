/*
 * Lets a signed-in user set a wallet password by typing on an in-app key pad instead of the system
 * keyboard. Tapping either password field binds the key pad to that field, and its input and
 * delete callbacks edit that field's text and re-run judgePass to enable or disable the save
 * button. Saving checks length and equality, then queues a network task whose result comes back
 * through onNetFinished, switched on the same ids passed to addTask. A verify-code request shares
 * a 60-second countdown that locks its button until the timer ends or the request fails. When the
 * user info has an empty wallet token, getWalletToken is called on create, and a successful 994
 * result stores the returned token in the user info.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.WalletKeyBoardView;
import com.bravobex.studio.util.Encrypt;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

public class WalletCreatePassWordActivity extends GDActivity implements
		WalletKeyBoardView.OnWalletKeyBoardListener {
	/**
	 * Task ids passed to addTask and matched again in onNetFinished.
	 */
	private static final int NET_REQ_SECRETE_SAVE = 2;
	/**
	 * Same value as the literal case 1 in onNetFinished, so that branch handles this request.
	 */
	private static final int NET_REQ_GET_VERIFY_CODE = 1;
	private Button walletSaveMessageBtn, walletVetVerifyBtn;
	private LinearLayout contentContainer;
	private TextView walletPasswordEdit, walletPasswordRepeatEdit;
	private WalletKeyBoardView keyBoardView;

	public static Intent getIntent(Context context) {
		return new Intent(context, WalletCreatePassWordActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_wallet_setting_psd);
		setTitle("设置钱包密码");
		initView();
		// The null check comes first so the token field is only read when user info exists, and a
		// token is fetched only when it is empty.
		if (mApp.mUserInfo != null&&TextUtils.isEmpty(mApp.mUserInfo.walletToken)){
			getWalletToken(NET_REQ_GET_VERIFY_CODE);
		}
	}

	private void initView() {
		walletPasswordEdit = (TextView) findViewById(R.id.wallet_password);
		walletPasswordEdit.setOnClickListener(this);
		walletPasswordRepeatEdit = (TextView) findViewById(R.id.wallet_password_repeat);
		walletPasswordRepeatEdit.setOnClickListener(this);
		walletSaveMessageBtn = (Button) findViewById(R.id.wallet_save_message);
		walletSaveMessageBtn.setOnClickListener(this);
		// The button starts disabled and stays so until judgePass sees text in both fields.
		walletSaveMessageBtn.setEnabled(false);
		walletVetVerifyBtn = (Button) findViewById(R.id.wallet_get_verify);
		walletVetVerifyBtn.setOnClickListener(this);
		contentContainer = (LinearLayout) findViewById(R.id.content_container);
		contentContainer.setOnClickListener(this);
		keyBoardView = (WalletKeyBoardView) findViewById(R.id.wallet_KeyBoard_View);
		keyBoardView.setOnWalletKeyBoardListener(this);
	}

	/**
	 * Checks only that both fields have text: "1" and "2" enable the button. Minimum length and
	 * matching are enforced later in commit.
	 */
	private void judgePass() {
		String pass1 = walletPasswordEdit.getText().toString().trim();
		String pass2 = walletPasswordRepeatEdit.getText().toString().trim();
		if (pass1.length() > 0 && pass2.length() > 0) {
			walletSaveMessageBtn.setEnabled(true);
		} else {
			walletSaveMessageBtn.setEnabled(false);
		}

	}

	/**
	 * Runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds by integer
	 * division, so a tick at 59500 ms reads 59.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			walletVetVerifyBtn.setTextColor(Color.rgb(218,216,216));
			walletVetVerifyBtn.setText("(" + millisUntilFinished / 1000
					+ ")秒后可重发");
			// Removing the click listener on every tick blocks repeat requests during the
			// countdown. resetGetVerifyButton puts it back.
			walletVetVerifyBtn.setOnClickListener(null);
		}

		@Override
		public void onFinish() {
			resetGetVerifyButton();
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelled so no further ticks or onFinish update views after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.wallet_password:
			showCustomKeyBoard(walletPasswordEdit);
			break;
		case R.id.wallet_password_repeat:
			showCustomKeyBoard(walletPasswordRepeatEdit);
			break;
		case R.id.content_container:
			hideCustomKeyBoard();
			break;
		case R.id.wallet_save_message:
			// The key pad is hidden before validation, so it closes whether or not the save
			// request is sent.
			hideCustomKeyBoard();
			commit();

			break;
		case R.id.wallet_get_verify:
			onVerifyAction();
			break;
		}

		return true;
	}

	/**
	 * Checks run in order, and the first failure shows a toast and sends nothing. For example,
	 * "123456" and "123457" pass both length checks and fail the equality check.
	 */
	private void commit() {
		if (TextUtils.isEmpty(walletPasswordEdit.getText().toString().trim())
				|| walletPasswordEdit.getText().toString().trim().length() < 6) {
			showToast("请输入六位数钱包密码");

		} else if (TextUtils.isEmpty(walletPasswordRepeatEdit.getText()
				.toString().trim())
				|| walletPasswordRepeatEdit.getText().toString().trim()
						.length() < 6) {
			showToast("请输入六位数钱包密码");

		} else if (!walletPasswordEdit.getText().toString().trim()
				.equals(walletPasswordRepeatEdit.getText().toString().trim())) {
			showToast("两次密码不一致，请重新输入");

		} else {
			addTask(NET_REQ_SECRETE_SAVE,
					mNetworkManager.new NetRequireRunner() {

						@Override
						public Object onNetRequire(ResponseResult taskData) {
							// Stays null if building or sending the request throws.
							Object result = null;
							try {
								Map<String, String> parma = new HashMap<String, String>();
								// Only the result of Encrypt.md5 on the trimmed first field goes
								// into the map. The repeat field equals it because of the check
								// above.
								parma.put("password",
										Encrypt.md5(walletPasswordEdit.getText()
												.toString().trim()));
								// Reads mApp.mUserInfo without a null check, so user info must be
								// present when saving.
								parma.put("token", WalletTokenUtil.getToken(
										mApp.mUserInfo.userCode,
										mApp.mUserInfo.walletToken));
								parma.put("wallte_key", "wallte_vallue");
								result = ((WebServiceController) mApp
										.getWebServiceController("demo")).commit(
												"passwordCreate", parma, false,
												null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return result;
						}
					});
		}
	}

	/**
	 * Undoes what onTick changed: enabled state, color, label and click listener.
	 */
	public void resetGetVerifyButton() {
		walletVetVerifyBtn.setEnabled(true);
		walletVetVerifyBtn.setTextColor(Color.rgb(255,128,0));
		walletVetVerifyBtn.setText("获取验证码");
		walletVetVerifyBtn.setOnClickListener(this);

	}

	private void onVerifyAction() {

		addTask(NET_REQ_GET_VERIFY_CODE, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult taskData) {
				Object result = null;
				try {
					WebServiceController controller = (WebServiceController) RoadApp
							.getApplication().getWebServiceController("demo");

					result = controller.requestVerifyCode(2,
							mApp.mUserInfo.mobile, true, true, new IDataParser() {

								@Override
								public Object parse(String strHashCode,
										JsonNode jsonObject) {
									jsonObject.path("verify").asText();
									// The parser returns code 0 with a fixed message regardless of
									// the JSON content, so case 1 in onNetFinished starts the
									// timer.
									ResponseResult response = new ResponseResult(
											0, "已发送验证码到您手机,请注意查收");
									return response;
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		});
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult taskData) {
		// The superclass handling runs before the task-specific branches.
		super.onNetFinished(taskId, subId, taskData);
		switch (taskId) {

		case 1:
			if (taskData.code == 0) {
				// The countdown starts only after a successful response, so a failed request
				// leaves the button usable.
				timer.start();
				showToast("已发送验证码到您手机");
			} else {
				showToast(taskData.msg);
				timer.cancel();
				resetGetVerifyButton();
			}
			break;

		case NET_REQ_SECRETE_SAVE:

			if (taskData.code == 0) {
				showToast("设置成功");
				// The flag becomes 0 on success. The balance screen opens, and finish removes this
				// screen from the back stack.
				mApp.mUserInfo.hasNoPropertyPwd=0;
				startActivity(TYWalletBalanceActivity.getIntent(this));
				finish();
			} else {
				// token error
				if (taskData.code == 9){
					// Code 9 shows a dialog instead of a toast and leaves the flag unchanged.
					// Other failures set it to 1.
					showTokenErrorDialog(this,taskData.msg);
				} else{
					showToast(taskData.msg);
					mApp.mUserInfo.hasNoPropertyPwd=1;
				}
			}
			break;
			
			// wallet token result
			case 994:{
				if (taskData.code == 0) {
					// On success the content is treated as a JsonNode, and its token field
					// replaces the stored wallet token.
					JsonNode objNode = (JsonNode) taskData.mContent;
					String token = objNode.path("token").asText();
					mApp.mUserInfo.walletToken = token;
				}
				break;
			}
		}
	}

	@Override
	public void onItemDeleteClicked(TextView container) {
		switch (container.getId()) {
		case R.id.wallet_password: {
			String temp = walletPasswordEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(temp)) {
				temp = temp.substring(0, temp.length() - 1);
				walletPasswordEdit.setText(temp);
			}
			break;
		}

		case R.id.wallet_password_repeat: {
			String temp = walletPasswordRepeatEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(temp)) {
				temp = temp.substring(0, temp.length() - 1);
				walletPasswordRepeatEdit.setText(temp);
			}
			break;
		}
		}
		judgePass();

	}

	@Override
	public void onItemImputClicked(TextView container, String text) {
		// Appends the key's text to the field's current trimmed text. No maximum length is applied
		// here, while commit checks only for at least 6 characters.
		StringBuffer str = new StringBuffer();
		switch (container.getId()) {
		case R.id.wallet_password: {
			str.append(walletPasswordEdit.getText().toString().trim());
			str.append(text);
			walletPasswordEdit.setText(str.toString().trim());
			break;
		}
		case R.id.wallet_password_repeat: {
			str.append(walletPasswordRepeatEdit.getText().toString().trim());
			str.append(text);
			walletPasswordRepeatEdit.setText(str.toString().trim());
			break;
		}

		}
		judgePass();

	}

	/**
	 * 显示自定义键盘
	 */
	private void showCustomKeyBoard(TextView textView) {
		// setData runs on every call so the pad retargets to the tapped field. The slide-in only
		// plays when the pad is GONE, so switching fields while it is shown does not replay it.
		keyBoardView.setData(textView);
		if (keyBoardView.getVisibility() == View.GONE) {
			keyBoardView.setVisibility(View.VISIBLE);
			final Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.actionsheet_in);
			// Fill-after keeps the animation's last frame on screen once it ends.
			anim.setFillEnabled(true);
			anim.setFillAfter(true);

			keyBoardView.startAnimation(anim);

		}
	}

	/**
	 * 隐藏自定义键盘
	 */
	private void hideCustomKeyBoard() {
		if (keyBoardView.getVisibility() == View.VISIBLE) {

			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.actionsheet_out);
			anim.setFillEnabled(true);
			anim.setFillAfter(true);

			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Set to GONE only after the slide-out finishes, so the pad stays visible
					// while it animates away.
					keyBoardView.setVisibility(View.GONE);
				}
			});

			keyBoardView.startAnimation(anim);
		}
	}

}
