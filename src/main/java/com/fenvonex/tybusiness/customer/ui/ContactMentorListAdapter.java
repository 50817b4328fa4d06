/*
 * Builds mentor-style contact rows, each a ContactMentorListItem sharing the adapter's image
 * wrapper. When the hosting context is a ContactFavoriteListActivity, each row's delete button
 * becomes a "取消收藏" (cancel favorite) action. A tap queues a network task that posts cancelFavorite
 * with the favorite's member id, info id and info type, and also removes the row from the list.
 * Any other context hides the button. Binding and list storage come from ContactListAdapter.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class ContactMentorListAdapter extends ContactListAdapter {

	public ContactMentorListAdapter(Context context, View.OnClickListener listener) {
		super(context, listener);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		BaseListItem item = new ContactMentorListItem(context, mImageWrapper);
		item.setAdapter(mImageWrapper);
		return item;
	}

	@Override
	public void onBind(BaseListItem view, final Content content) {

		view.bind(mContext, content);

		// The button is looked up on each bind because rows are reused; a row bound in a
		// non-favorite context has its button hidden again in the else branch.
		TextView subView = (TextView) view.findViewById(R.id.btn_delete);

		try {

			if (mContext instanceof ContactFavoriteListActivity) {
				subView.setVisibility(View.VISIBLE);
				subView.setText("取消收藏");
				// The item is kept as the button's tag, and the click handler reads it back from
				// the tag. So a tap always acts on the item from this row's most recent bind.
				subView.setTag(content);
				subView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Content content = (Content) v.getTag();
						// Only Favorite items can be cancelled; a tap on a row holding any other
						// Content type does nothing.
						if (content instanceof Favorite) {
							deleteFavorite((Favorite) content);
							// The row is removed as soon as the task is queued, without waiting
							// for the server reply, so it disappears even if the request later
							// fails.
							removeItem(content);
						}
					}
				});
			} else {
				subView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	void deleteFavorite(final Favorite holder) {
		((GDActivity)mContext).addTask(988, ((GDActivity)mContext).mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {

				// Stays null when building or sending the request throws; the exception is only
				// printed, and null is what the task hands back.
				Object data = null;
				RoadApp app = ((RoadApp) RoadApp.getApplication());
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId", String.valueOf(holder.memberId));
					params.put("infoId", holder.infoId);
					params.put("infoType", holder.infoType);
					data = app.getWebServiceController("demo").commit("cancelFavorite", params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
		});
	}
}
