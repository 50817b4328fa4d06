/*
 * Shows a menu of message categories and opens MessageListActivity for the chosen one. updateList
 * builds a Category header followed by six Items, each keyed by its string resource id. A tap
 * passes that id to onEvent, which puts it in the "type" extra, and MessageListActivity uses it as
 * its title. The list is built in onCreate and rebuilt in every onResume, so the first launch
 * builds it twice.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemTypeListActivity extends GDActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView mList;

	private MenuAdapter mAdapter;
	Button							mLogoutBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The settings layout is reused here, so its logout button is hidden below.
		setActionBarContentView(R.layout.vg_my_setting);

		setTitle(R.string.message_type_notify);

		mLogoutBtn = (Button) findViewById(R.id.button_logout);
		mLogoutBtn.setVisibility(View.GONE);
		Config.getInstance().clearOrder(500);
		updateList();
	}

	@Override
	protected void onResume() {
		// Each return to the screen replaces the adapter with a freshly built one.
		updateList();
		super.onResume();
	}

	void updateList() {
		final List<Object> items = new ArrayList<Object>();

		// The empty Category is a header row at position 0, before the six Items.
		items.add(new Category(""));
		items.add(new Item(R.string.message_type_favorite,
				R.drawable.message_type_favorite));
		items.add(new Item(R.string.message_type_invite,
				R.drawable.message_type_invite));

		items.add(new Item(R.string.message_type_dynamic,
				R.drawable.message_type_dynamic));
		items.add(new Item(R.string.message_type_praise,
				R.drawable.message_type_praise));

		items.add(new Item(R.string.message_type_group,
				R.drawable.message_type_praise));
		items.add(new Item(R.string.message_type_other,
				R.drawable.message_type_other));

		mList = (ListView) findViewById(R.id.list);
		mAdapter = new MenuAdapter(this, items);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public synchronized boolean onEvent(int position) {
		boolean handled = true;
		Intent intent;
		switch (position) {
		case R.string.message_type_favorite:
		case R.string.message_type_invite:
		case R.string.message_type_apply:

		case R.string.message_type_group:

		case R.string.message_type_dynamic:
		case R.string.message_type_praise:
		case R.string.message_type_other:
			// Every listed category opens the same list screen; only the "type" extra differs.
			intent = new Intent(this, MessageListActivity.class);
			intent.putExtra("type", position);
			startActivity(intent);

			break;
		default:
			handled = false;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position,
			long id) {
		// The row must be an Item, since its mId is read.
		Item item = (Item) mAdapter.getItem(position);
		onEvent(item.mId);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> list, View view, int position,
			long id) {
		Item item = (Item) mAdapter.getItem(position);

		boolean handled = true;
		switch (item.mId) {
		case R.id.version:
			mApp.updateAppForTesting();
			break;
		default:
			handled = false;
		}
		return handled;
	}

}
