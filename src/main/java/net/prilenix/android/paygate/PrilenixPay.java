/*
 * Bridges a Lua payment script and the hosting Android screen. The constructor opens a Lua state
 * and publishes the activity as global "context" and this object as global "payCenter", so the
 * script can call pay, paySuccess, payFail, payCancel and log. Results reach the caller's Handler
 * as Messages with a code in what and text in obj. handlerResult forwards plugin data to the
 * script's global onPayResult function, so it needs the state the constructor sets up.
 */
package net.prilenix.android.paygate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import net.prilenix.android.paygate.util.Md5;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * 提供给lua脚本使用的支付工具类， lua 脚本中使用方法payCenter.method...
 */
public class PrilenixPay {

	private static String TAG = "prilenixPay";

	private String payServer = "";
	private Handler handler = null;
	private LuaState luaState = null;

	private Handler startPluginHandler = null;
	private Context mContext;


	public PrilenixPay(Activity context, Handler handler, String payServer) throws Exception {

		this.handler = handler;
		this.mContext = context;

		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}

		if (handler == null) {
			throw new IllegalArgumentException("hanlder is null");
		}
		if (payServer == null) {
			throw new IllegalArgumentException("payServer is null");
		}

		this.payServer = payServer;

		//处理lua脚本中插件的加载
		startPluginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String pluginCode = msg.obj.toString();
				if (luaState.LdoString(pluginCode) == LuaState.LUA_ERRRUN /*
																		 * run
																		 * error
																		 */) {
					Message errMsg = new Message();
					errMsg.what = 5;
					errMsg.obj = "加载支付脚本失败";
					handler.sendMessage(errMsg);
				}
			}
		};

		// 初始化脚本引擎
		luaState = LuaStateFactory.newLuaState();
		luaState.openLibs();

		// If either global cannot be published, code 4 goes to the caller's handler and the
		// constructor still returns normally.
		try {
			luaState.pushObjectValue(context);
			luaState.setGlobal("context");
			luaState.pushObjectValue(this);
			luaState.setGlobal("payCenter");
		} catch (LuaException e) {
			Message errMsg = new Message();
			errMsg.what = 4;
			errMsg.obj = "初始化脚本引擎失败";
			handler.sendMessage(errMsg);
		}
	}


	/**
	 * 启动支付
	 *
	 * @param merchId    商户ID
	 * @param securityKey 秘钥
	 * @param prividerId  支付策略ID
	 * @param requestId   订单号
	 * @param subject     商品名称
	 * @param detail      商品描述
	 * @param amount      金额，单位元
	 */
	public void pay(String merchId, String securityKey, String prividerId,
					String requestId, String subject, String detail, double amount) {

		Message errMsg = new Message();
		String backUrl = mContext.getString( R.string.notify_url );

		// 参数签名
		StringBuffer paramBuffer = new StringBuffer();
		Vector<String> strParams = new Vector<String>();
		strParams.add("amount=" + StringUtils.formatDecimal(((float) amount)));
		strParams.add("backUrl=" + backUrl);
		strParams.add("providerId=" + prividerId);
		strParams.add("requestId=" + requestId);
		strParams.add("merchId=" + merchId);
		strParams.add("subject=" + subject);
		strParams.add("detail=" + detail);
		// Plain String order sorts by key name first, giving amount, backUrl, detail, merchId,
		// providerId, requestId, subject.
		Collections.sort(strParams, new Comparator<String>() {
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		for (String param : strParams) {
			// The first pair goes in without a leading "&", giving "amount=...&backUrl=...".
			if (0 == paramBuffer.length()) {
				paramBuffer.append(param);
			} else {
				paramBuffer.append("&" + param);
			}
		}
		Md5 md5 = new Md5();
		md5.Update(paramBuffer.toString());
		byte[] digest = md5.Final();
		String digestMsg = Md5.asHex(digest);

		Md5 md5_ = new Md5();
		md5_.Update(digestMsg + securityKey);
		byte[] digest_ = md5_.Final();
		String reqSign = Md5.asHex(digest_);

	}

	// 支付完成
	public void paySuccess() {

		Message msg = new Message();
		// Codes 1000, 2000 and 3000 tell success, failure and cancel apart; failure carries the
		// script's reason as text.
		msg.what = 1000;
		msg.obj = "支付成功";
		handler.sendMessage(msg);

	}

	// 支付失败
	public void payFail(String reason) {
		Message msg = new Message();
		msg.what = 2000;
		msg.obj = reason;
		handler.sendMessage(msg);
	}

	// 支付取消
	public void payCancel() {
		Message msg = new Message();
		msg.what = 3000;
		msg.obj = "用户中途取消支付";
		handler.sendMessage(msg);
	}

	// 打印调试信息的目的
	public void log(String logTxt) {
		LogUtils.i(TAG, logTxt);
	}

	// 处理支付插件传送来的数据
	public void handlerResult(Intent data) {
		LogUtils.i(TAG, "处理接收状态");
		try {
			// Pushes the script's global onPayResult and calls it with the Intent as its one
			// argument and no return values; any error is caught and dropped.
			luaState.getField(LuaState.LUA_GLOBALSINDEX, "onPayResult");
			luaState.pushObjectValue(data);
			luaState.call(1, 0);
		} catch (Exception e) {

		}

	}

}
