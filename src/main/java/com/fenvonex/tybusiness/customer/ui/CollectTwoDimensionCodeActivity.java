/*
 * Shows a payment QR code for a given amount, shop and private room, then moves on to the
 * collection result once a payment order id arrives. getIntent packs the five values into extras.
 * onCreate reads them back, fills the labels, tiles the bottom strip and requests a WeChat or
 * Alipay code according to type. The server reply handled in onNetFinished has its pay_url encoded
 * as the QR image. Completion is signalled through Config: a write of the weixin_orderId key opens
 * CollectionResultsActivity with that id, returns RESULT_OK and closes this screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.ScreenBrightnessAdjustmentUtil;
import com.fenvonex.tybusiness.customer.utils.TwoDimensionalCodeUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import org.codehaus.jackson.JsonNode;

/**
 * 立即收款
 * 
 * 
 */
public class CollectTwoDimensionCodeActivity extends GDActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private ImageView payLogo, twoDimensionCodeImage;
	private TextView payTitle, collectionAmountText, shopNameText, balconyNameText, metorNameText;
	/** 底部布局 */
	private LinearLayout bottomLayout;
	/**
	 * Values from the launching intent; amount and balcony are shown as text and, with shopId and
	 * shopName, are sent with the code request.
	 */
	private String amount, balcony, shopId, shopName;
	/** 0:微信收款；1：支付宝收款 */
	private int type;

	/**
	 * Builds the launch intent; these extra keys must match the ones onCreate reads. A type of 1
	 * selects Alipay and any other value selects WeChat.
	 */
	public static Intent getIntent(Context context, String balcony,
			String amount, String shopId, String shopName, int type) {
		Intent intent = new Intent(context, CollectTwoDimensionCodeActivity.class);
		intent.putExtra("balcony", balcony);
		intent.putExtra("amount", amount);
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("type", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.activity_collect_two_dimension_code);
		setTitle("收款二维码");
		// The "修改金额" action item uses R.string.wallet as its id, and onEvent treats that id as a
		// request to close this screen.
		addActionBarItem("修改金额", R.string.wallet);
		Intent intent = getIntent();
		balcony = intent.getStringExtra("balcony");
		amount = intent.getStringExtra("amount");
		shopId = intent.getStringExtra("shopId");
		shopName = intent.getStringExtra("shopName");
		// 0：微信收款，1：支付宝收款
		type = intent.getIntExtra("type", 0);
		payLogo = (ImageView) findViewById(R.id.pay_logo);
		payTitle = (TextView) findViewById(R.id.pay_title);
		twoDimensionCodeImage = (ImageView) findViewById(R.id.two_dimension_code_image);
		collectionAmountText = (TextView) findViewById(R.id.collection_amount_text);
		shopNameText = (TextView) findViewById(R.id.shop_name_text);
		balconyNameText = (TextView) findViewById(R.id.balcony_name_text);
		metorNameText = (TextView) findViewById(R.id.metor_name_text);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

		collectionAmountText.setText("¥ " + amount);
		shopNameText.setText("收款方：" + shopName);
		balconyNameText.setText("包厢号：" + balcony);
		// The adviser label comes from the logged-in user held by mApp, so mUserInfo must be set
		// before this screen opens.
		metorNameText.setText("服务顾问：" + mApp.mUserInfo.nickName);
		initBottom();
		// Registers for config changes so that a write of weixin_orderId moves this screen on to
		// the collection result; onDestroy unregisters it.
		Config.getInstance().registerConfigChangeListener(this);
		// Only type 1 gets the Alipay logo and request; 0 or any other value falls to WeChat. Both
		// requests send 1 as the first argument and the same user, shop, amount and room values.
		if (type == 1) {
			payLogo.setBackgroundResource(R.drawable.rechange_ali);
			payTitle.setText("支付宝扫一扫即可支付");
			getTwoZfbCode(1, String.valueOf(mApp.mUserInfo.memberId),
					mApp.mUserInfo.userCode, shopId, shopName, amount, balcony);
		} else {
			payLogo.setBackgroundResource(R.drawable.collect_two_dimension_weatch);
			payTitle.setText("微信扫一扫即可支付");
			getTwoDimensionCode(1, String.valueOf(mApp.mUserInfo.memberId),
					mApp.mUserInfo.userCode, shopId, shopName, amount, balcony);
		}

		ScreenBrightnessAdjustmentUtil.screenBrightnessAdjustment(this);
	}

	@Override
	protected void onDestroy() {
		Config.getInstance().unregisterConfigChangeListener(this);
		super.onDestroy();
	}

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		// Finishing here without setResult reports RESULT_CANCELED to a caller that started this
		// screen for a result, whereas the payment path sets RESULT_OK.
		case R.string.wallet:
			finish();
			break;
		}
		return super.onEvent(id);
	}

	/**
	 * 底部布局
	 */
	private void initBottom() {
		// Decodes one bottom-strip image only to learn its pixel width, then adds as many tiles as
		// fit across the screen minus both side margins. Setting inScaled to false keeps that
		// width in raw resource pixels rather than density-scaled ones. Example: a 1080 px screen,
		// 30 px margins and a 60 px image give (1080 - 60) / 60 = 17 tiles.
		Bitmap bitmap = null;
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inScaled = false;
		// Width buckets: under 720 px uses the _l image, 720 to 1079 uses the _m image, and 1080
		// and up uses the _h image.
		if (DeviceConfig.mWidth < 720) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.collect_two_dimension_bg_bottom_l, bfoOptions);
		} else if (DeviceConfig.mWidth >= 720 && DeviceConfig.mWidth < 1080) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.collect_two_dimension_bg_bottom_m, bfoOptions);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.collect_two_dimension_bg_bottom_h, bfoOptions);
		}

		if (bitmap != null) {
			int width = bitmap.getWidth();
			int count = (DeviceConfig.mWidth - getResources().getDimensionPixelOffset(R.dimen.collect_two_dimension_code_margin) * 2) / width;
			// Each tile has the _h drawable as its background and weight 1, so the tiles share the
			// strip's width evenly; the decoded bitmap only decides how many tiles there are.
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.collect_two_dimension_bg_bottom_h);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				bottomLayout.addView(imageView);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.weight = 1;
				imageView.setLayoutParams(params);
			}
			// The bitmap is not needed once its width is known, so its pixel memory is released at
			// once.
			bitmap.recycle();
		}
	}

	@Override
	public void onNetFinished(int sessionId, int errorCode,
			ResponseResult aResult) {
		// Both sessions are handled the same way: on success the reply's pay_url text becomes a QR
		// bitmap in the code image. A null result, a failed cast or an encoding error is caught
		// and reported as a failed code fetch.
		JsonNode jsonObject = null;
		switch (sessionId) {
		// 收款二维码
		case 896:
			try {
				// Code 0 means success; otherwise the server message is shown. Any exception in
				// this block leaves the image unset and shows an error message.
				if (aResult.code == 0) {
					jsonObject = (JsonNode) aResult.mContent;
					String qrContent = jsonObject.path("pay_url").asText();
					String mentorID = jsonObject.path("mentorID").asText();
					String userCode = jsonObject.path("userCode").asText();
					String shopId = jsonObject.path("shopId").asText();
					String money = jsonObject.path("money").asText();
					String placeName = jsonObject.path("placeName").asText();
					twoDimensionCodeImage.setImageBitmap(TwoDimensionalCodeUtils
							.generateQRCode(qrContent));
				} else {
					showToast(aResult.msg);
				}
			} catch (Exception e1) {
				LogUtils.i("CollectTwoDimensionCode", String.valueOf(e1));
				showToast("二维码获取失败");
			}
			break;
		// 支付宝收款二维码
		case 977:
			try {
				if (aResult.code == 0) {
					jsonObject = (JsonNode) aResult.mContent;
					String qrContent = jsonObject.path("pay_url").asText();
					String mentorID = jsonObject.path("mentorID").asText();
					String userCode = jsonObject.path("userCode").asText();
					String shopId = jsonObject.path("shopId").asText();
					String money = jsonObject.path("money").asText();
					String placeName = jsonObject.path("placeName").asText();
					twoDimensionCodeImage.setImageBitmap(TwoDimensionalCodeUtils
							.generateQRCode(qrContent));
				} else {
					showToast(aResult.msg);
				}
			} catch (Exception e1) {
				LogUtils.i("CollectTwoDimensionCode", String.valueOf(e1));
				showToast("二维码获取失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the weixin_orderId key triggers anything; other preference changes are ignored. The
		// order id is read back from Config, not from the passed preferences.
		if (key.equals("weixin_orderId")) {
			LogUtils.i("key----aaaaaaaaaaaaaaaaaaaaaaaaaaaa",key);
			startActivity(CollectionResultsActivity.getIntent(this,
					Config.getInstance().getWeiXinOrderId()));
			setResult(RESULT_OK);
			finish();
		}
	}
}
