/*
 * Follows a quick collection from the guide's create form to its QR-code screen. It then sends the
 * push broadcast for the collection's order and checks the result screen and order screen it leads
 * to. A second test finishes and destroys the code screen before sending the same push, which must
 * then start no activity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A guide asks a quick collection at the guide's shop and gets its QR code; the collection's order, unpaid, shows to the guide; a code screen left behind opens nothing. */
public class QuickCollectionTest extends AppTest {

	@Test
	public void collectionAtTheGuidesShopShowsItsQrCode() throws Exception {
		// This account is the guide whose shop, 王府井KTV, the create form fills in by itself.
		login("13800000004");
		QuickCollectionCreateActivity create = open(QuickCollectionCreateActivity.class);
		assertEquals("王府井KTV", ((TextView) create.findViewById(R.id.collection_merchant_text)).getText().toString());
		((EditText) create.findViewById(R.id.collection_balcony_text)).setText("A8");
		((EditText) create.findViewById(R.id.collection_amount_text)).setText("88");
		// Committing with commit_btn_wx opens the code screen, carrying the table and the amount
		// that were typed.
		create.findViewById(R.id.commit_btn_wx).performClick();

		Intent intent = started();
		CollectTwoDimensionCodeActivity code = open(CollectTwoDimensionCodeActivity.class, intent);
		assertEquals("¥ 88", ((TextView) code.findViewById(R.id.collection_amount_text)).getText().toString());
		ImageView qr = (ImageView) code.findViewById(R.id.two_dimension_code_image);
		// Checks that a bitmap was actually drawn into the image view, 400 pixels wide.
		assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

		// the push of the collection's order (newsType 200) opens its result, whose button shows the order to the guide
		pushCollection();
		CollectionResultsActivity result = open(CollectionResultsActivity.class, started());
		result.findViewById(R.id.commit_btn).performClick();
		OrderOfReceiveInfoActivity order = open(OrderOfReceiveInfoActivity.class, started());
		assertEquals("等待顾客付款", ((TextView) order.findViewById(R.id.order_state)).getText().toString());
		assertEquals("A8", ((TextView) order.findViewById(R.id.order_balcony)).getText().toString());
		assertEquals("88.0", ((TextView) order.findViewById(R.id.order_amount)).getText().toString());
	}

	@Test
	public void codeScreenLeftToChangeTheAmountOpensNoResult() throws Exception {
		login("13800000004");
		// The screen is built with a controller so that its pause, stop and destroy can be driven
		// by hand below.
		ActivityController<CollectTwoDimensionCodeActivity> code = Robolectric.buildActivity(CollectTwoDimensionCodeActivity.class,
				CollectTwoDimensionCodeActivity.getIntent(app(), "A8", "88", "3", "王府井KTV", 0)).setup();
		settle();
		// Action-bar item 0 leaves the screen, as a user going back to change the amount would.
		code.get().getGDActionBar().getItem(0).getItemView().performClick();
		assertTrue(code.get().isFinishing());
		// Running the lifecycle through to destroy makes sure the screen is gone, not merely
		// finishing, when the push arrives.
		code.pause().stop().destroy();

		pushCollection();
		assertNull(started());
	}

	/** The push of a collection's order (newsType 200) for 88 yuan. */
	private static void pushCollection() throws InterruptedException {
		// infoId is the order the result screen leads to, and newsType 200 selects the collection
		// handling.
		String payload = "{\"title\":\"收款\",\"content\":\"收款88元\",\"newsType\":200,\"openType\":0,\"infoId\":\"900001\"}";
		// The broadcast uses the push SDK's action, is limited to this app's package, and carries
		// the payload as UTF-8 bytes together with the action extra 10001.
		app().sendBroadcast(new Intent("com.igexin.sdk.action.PUSH_APPID").setPackage(app().getPackageName())
				.putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
		// settle() lets the receiver handle the broadcast before the caller checks started().
		settle();
	}
}
