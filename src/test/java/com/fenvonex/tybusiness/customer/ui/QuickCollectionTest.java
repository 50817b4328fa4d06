package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 21: a guide asks a quick collection at the guide's shop and gets its QR code. */
public class QuickCollectionTest extends AppTest {

	@Test
	public void collectionAtTheGuidesShopShowsItsQrCode() throws Exception {
		login("13800000004");
		QuickCollectionCreateActivity create = open(QuickCollectionCreateActivity.class);
		assertEquals("王府井KTV", ((TextView) create.findViewById(R.id.collection_merchant_text)).getText().toString());
		((EditText) create.findViewById(R.id.collection_balcony_text)).setText("A8");
		((EditText) create.findViewById(R.id.collection_amount_text)).setText("88");
		create.findViewById(R.id.commit_btn_wx).performClick();

		Intent intent = started();
		CollectTwoDimensionCodeActivity code = open(CollectTwoDimensionCodeActivity.class, intent);
		assertEquals("¥ 88", ((TextView) code.findViewById(R.id.collection_amount_text)).getText().toString());
		ImageView qr = (ImageView) code.findViewById(R.id.two_dimension_code_image);
		assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
	}
}
