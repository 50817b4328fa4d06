package com.bramelio.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

/**
 * Stands in for the card / Alipay / WeChat pay plugin. There is no billing service: every payment
 * comes back unpaid (respCode 01, failed) through the receiver, on the main thread.
 */
public class BramelioPlugin {

	private static final BramelioPlugin INSTANCE = new BramelioPlugin();

	private ReceivePayResult receiver;

	public static BramelioPlugin getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity) {
	}

	public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	public void pay(String payMessage) {
		final ReceivePayResult r = receiver;
		if (r == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ResponseParams result = new ResponseParams();
				result.respCode = "01";
				result.errorCode = "NO_SERVICE";
				result.respMsg = "支付服务不可用";
				r.onBramelioTransResult(result);
			}
		});
	}
}
