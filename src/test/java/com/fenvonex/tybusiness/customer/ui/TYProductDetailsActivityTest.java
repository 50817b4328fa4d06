/*
 * Covers what the owning guide does to a product: changing its sale status, deleting it, editing
 * its price and adding a description row. Status and delete run on TYProductDetailsActivity. The
 * other two run on TYUpdateProductActivity, opened with a long productId extra. Each change is
 * checked either on the same screen after settle() or by reopening with the same intent.
 */
package com.fenvonex.tybusiness.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The owner's product: put on sale from the warehouse, deleted (status 1, then 4); its price
 * edited, shown in yuan and sent in fen.
 */
public class TYProductDetailsActivityTest extends AppTest {

	@Test
	public void warehouseProductGoesOnSaleThenIsDeleted() throws Exception {
		login(GUIDE);
		TYProductDetailsActivity details = open(TYProductDetailsActivity.class, TYProductDetailsActivity.getIntent(app(), "3"));
		TextView status = (TextView) details.findViewById(R.id.btn_change_status);
		assertEquals("上架", status.getText().toString());

		// One tap flips the button from 上架 to 下架 once the server reports success.
		status.performClick();
		settle();
		assertEquals("操作成功", toast());
		assertEquals("下架", status.getText().toString());

		details.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_deleted).getVisibility());
	}

	@Test
	public void editedPriceIsKeptInFen() throws Exception {
		login(GUIDE);
		Intent intent = new Intent(app(), TYUpdateProductActivity.class).putExtra("productId", 1L);
		TYUpdateProductActivity edit = open(TYUpdateProductActivity.class, intent);
		EditText price = (EditText) edit.findViewById(R.id.et_product_price);
		assertEquals("299", price.getText().toString());
		price.setText("99.5");
		edit.getGDActionBar().getItem(0).getItemView().performClick();
		settle();
		assertEquals("商品修改成功", toast());
		assertTrue(edit.isFinishing());

		edit = open(TYUpdateProductActivity.class, intent);
		// The price was entered as 99.5 and reloads as 99.50, so the saved value is shown back
		// with two decimals.
		assertEquals("99.50", ((EditText) edit.findViewById(R.id.et_product_price)).getText().toString());
	}

	@Test
	public void aProductWithoutDescriptionRowsTakesANewRow() throws Exception {
		login(GUIDE);
		// Product 3 starts with no description rows, so the add button must leave exactly one row
		// in layout_desc.
		Intent intent = new Intent(app(), TYUpdateProductActivity.class).putExtra("productId", 3L);
		open(TYUpdateProductActivity.class, intent).findViewById(R.id.tv_product_desc).performClick();
		TYProductDescActivity desc = open(TYProductDescActivity.class, started());
		desc.findViewById(R.id.btn_add_view).performClick();
		assertEquals(1, ((LinearLayout) desc.findViewById(R.id.layout_desc)).getChildCount());
	}
}
