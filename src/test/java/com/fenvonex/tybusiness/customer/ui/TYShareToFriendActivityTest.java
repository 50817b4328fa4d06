package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravobex.studio.util.ShareUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Share the customer app: the screen shows the QR code of its download page; nothing is shared (the
 * share SDK reports cancelled) and the screen says the share failed.
 */
public class TYShareToFriendActivityTest extends AppTest {

	@Test
	public void downloadQrCodeShownAndCancelledWeiboShareIsReported() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login(GUIDE);
		TYShareToFriendActivity share = open(TYShareToFriendActivity.class,
				new Intent(app(), TYShareToFriendActivity.class).putExtra("type", 1));
		// the QR code the user reply names: the customer app's download page
		Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_quick_mark)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(app().getString(R.string.DROPDOWN_APP_CUSTOMER_URL), new QRCodeReader().decode(new BinaryBitmap(
				new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		GridView targets = (GridView) share.findViewById(R.id.gd_share_list);
		// the third cell: Sina Weibo
		targets.performItemClick(targets.getChildAt(2), 2, 2);
		settle();

		assertEquals("分享失败", toast());
	}

	/** Opened with no user info (none loaded): the business invite takes its built-in texts and address. */
	@Test
	public void businessInviteWithoutUserInfoUsesTheBuiltInTexts() throws Exception {
		TYShareToFriendActivity share = open(TYShareToFriendActivity.class,
				new Intent(app(), TYShareToFriendActivity.class).putExtra("type", 0));

		assertEquals("扫一扫下载\n雷风商家App", ((TextView) share.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(app().getString(R.string.DROPDOWN_APP_BUSINESS_URL), ShareUtil.Share_TargetUrl);
	}

	@Test
	public void customerInviteWithoutUserInfoUsesTheBuiltInTexts() throws Exception {
		TYShareToFriendActivity share = open(TYShareToFriendActivity.class,
				new Intent(app(), TYShareToFriendActivity.class).putExtra("type", 1));

		assertEquals("扫一扫下载\n雷风旅行App", ((TextView) share.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(app().getString(R.string.DROPDOWN_APP_CUSTOMER_URL), ShareUtil.Share_TargetUrl);
	}

	/** No storage card: the invite still opens (its icon is not saved). */
	@Test
	public void inviteOpensWithoutAStorageCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		login(GUIDE);
		TYShareToFriendActivity share = open(TYShareToFriendActivity.class,
				new Intent(app(), TYShareToFriendActivity.class).putExtra("type", 1));

		assertEquals("扫一扫下载\n雷风旅行App", ((TextView) share.findViewById(R.id.tv_content)).getText().toString());
	}
}
