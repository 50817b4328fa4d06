package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Product;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Add a product: name, price, a text and photo block, a destination city and the costs go to the
 * server, the price in fen; the new product waits in the warehouse. A guide not yet certified is
 * sent to certification first.
 */
public class TYAddProductActivityTest extends AppTest {

	/** Taps the field and hands back what its screen would answer. */
	private static void answer(TYAddProductActivity add, int field, Intent data) {
		add.findViewById(field).performClick();
		shadowOf(add).receiveResult(started(), Activity.RESULT_OK, data);
	}

	@Test
	public void addedProductWaitsInTheWarehouseWithItsPriceInFen() throws Exception {
		login(GUIDE);
		TYAddProductActivity add = open(TYAddProductActivity.class);
		((EditText) add.findViewById(R.id.et_product_name)).setText("象鼻山夜游");
		((EditText) add.findViewById(R.id.et_product_price)).setText("88.5");
		answer(add, R.id.tv_product_desc, new Intent().putExtra("desc", "[{\"content\":\"夜游两江四湖\",\"url\":\"p.jpg\"}]"));
		answer(add, R.id.tv_product_address, new Intent().putExtra("cityid", "3").putExtra("cityname", "桂林"));
		answer(add, R.id.tv_cost_includes, new Intent().putExtra("costInfo", "游船船票"));
		answer(add, R.id.tv_cost_excludes, new Intent().putExtra("costInfo", "往返交通"));
		add.getGDActionBar().getItem(0).getItemView().performClick();
		settle();
		assertEquals("您提交的商品已发布成功，通过管理员审核后即可上架出售",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

		TYProductListActivity list = open(TYProductListActivity.class);
		list.findViewById(R.id.textview3).performClick();
		settle();
		ListView rows = (ListView) list.findViewById(R.id.pull_listview);
		Product added = (Product) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertEquals("象鼻山夜游", added.name);
		assertEquals("8850", added.price);
		assertEquals("桂林", added.areaname);
		assertEquals(Product.PRODUCT_STATUS_SOLD_OUT, added.status);
	}

	@Test
	public void uncertifiedUserIsSentToCertification() throws Exception {
		login(USER);
		TYProductListActivity list = open(TYProductListActivity.class);
		list.getGDActionBar().getItem(0).getItemView().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

		assertEquals(TYTourGuideCertification.class.getName(), started().getComponent().getClassName());
	}
}
