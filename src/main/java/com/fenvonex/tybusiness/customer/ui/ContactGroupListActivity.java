/*
 * Pager with three tabs of the signed-in member's contacts, each tab with its own
 * ContactMentorListAdapter. refreshData picks the "friends", "FavoriteContact" or "fans" service
 * list from the pager's current index. onNetFinished passes list results to the base class and
 * opens the details for task 987. In the action bar, the back label finishes the activity, and the
 * add button goes to ContactAddActivity once confirmLogin lets it through.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.bravobex.studio.util.Session;
import com.prilenix.biz.R;

import greendroid.app.GDListInViewPagerActivity;

import java.util.HashMap;

public class ContactGroupListActivity extends GDListInViewPagerActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarView();
		mPagerAdapter.addItem("好友", new ContactMentorListAdapter(this, this));
		mPagerAdapter.addItem("关注", new ContactMentorListAdapter(this, this));
		mPagerAdapter.addItem("粉丝", new ContactMentorListAdapter(this, this));
		// Both the pager adapter and the indicator must be notified after the tabs are added so
		// that the pages and their titles appear, and only then is the first tab selected.
		mPagerAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
		setCurrentItem(0);
	}

	private void setActionBarView() {
		View v = getGDActionBar().setTitleView(R.layout.actionbar_layout);
		TextView titleView = (TextView) v.findViewById(R.id.title);
		titleView.setText("我的联系人");
		TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
		tv_back.setText("返回");
		Drawable drawable = getResources().getDrawable(R.drawable.title_back);
		// setCompoundDrawables uses the drawable's own bounds, so without these bounds the back
		// arrow would not be drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_back.setCompoundDrawables(drawable, null, null, null);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_next = (Button) v.findViewById(R.id.btn_next);
		btn_next.setText("添加");
		// onEvent below handles the btn_next id.
		btn_next.setOnClickListener(this);
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			switch (mViewPager.getCurrentItem()) {
			case 0:
				return mApp.getWebServiceController("demo").listContents("friends", pageNo, pageSize, params, false,
						null);

			case 1:
				return mApp.getWebServiceController("demo").listContents("FavoriteContact", pageNo, pageSize, params,
						false, null);
			case 2:
				return mApp.getWebServiceController("demo").listContents("fans", pageNo, pageSize, params, false, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.btn_next:
			// Opens the add screen only when confirmLogin passes for this event id.
			if (confirmLogin(id)) {
				startActivity(ContactAddActivity.class);
			}
			break;
		}

		// Returns true for every id, so even unmatched events count as consumed.
		return true;
	}
	
	@Override
	protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
		// The row id is used as the index, and a Favorite is unwrapped to its member. The details
		// screen receives only the memberId plus the inherited business id and name.
		final Object item = mAdapter.getItem((int) id);
		final Contact content;
		if(item instanceof Favorite)
			content =((Favorite)item).member;
		else
			content =(Contact)item;
		ContactDetailsActivity.startActivity(this, String.valueOf(content.memberId), mBusinessId, mBusinessName);
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			super.onNetFinished(taskId, subId, result);
			break;
		// Only code 0 stores the contact under "content" in the Session and opens its details; any
		// other code is ignored.
		case 987:
			if (result.code == 0) {
				Contact item = (Contact) result.mContent;
				Session.getSession().put("content", item);

				ContactDetailsActivity.startActivity(this, String.valueOf(item.memberId), mBusinessId, mBusinessName);
			}
			break;
		}
	}
}
