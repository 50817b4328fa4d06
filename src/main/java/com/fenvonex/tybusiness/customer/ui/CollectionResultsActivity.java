/*
 * Shows the result of a collection and leads on to the details of the received order. The order id
 * arrives as the orderId extra set by getIntent. The commit button, whose id onEvent handles,
 * opens OrderOfReceiveInfoActivity with that id and closes this screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * 收款结果
 * 
 * 
 */
public class CollectionResultsActivity extends GDActivity {
	private Button commitBtn;
	private String orderId;

	public static Intent getIntent(Context context, String orderId) {
		Intent intent = new Intent(context, CollectionResultsActivity.class);
		intent.putExtra("orderId", orderId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.activity_collection_results);
		setTitle("收款结果");
		commitBtn = (Button) findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(this);
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.commit_btn:
			startActivity(OrderOfReceiveInfoActivity.getIntent(this, orderId));
			finish();
			break;
		}
		return super.onEvent(id);
	}
}
