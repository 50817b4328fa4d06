/*
 * Adapter for the contact grid. It creates ContactGridItem cells whose height is a quarter of the
 * parent's width, and gives them shared image options that use one fallback drawable while
 * loading, for an empty URI and on failure. Binding shows a delete button only when the context is
 * ContactFavoriteListActivity; tapping it sends a cancelFavorite request through the hosting
 * GDActivity's task queue and removes the item from the list. In any other context the button is
 * hidden.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class ContactGridAdapter extends BaseListAdapter {

	View.OnClickListener mViewListener;

	public ContactGridAdapter(Context context, View.OnClickListener viewListener) {
		super(context);
		mViewListener = viewListener;
		// Images are cached both in memory and on disc, and the same logo drawable stands in for
		// the stub, an empty URI and a failure.
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo).showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new SimpleBitmapDisplayer(context)).build();

	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		ContactGridItem v = new ContactGridItem(context, mImageWrapper);
		v.setAdapter(mImageWrapper);
		// The height uses the parent's width at the moment the cell is created: a 480-pixel-wide
		// grid gives 120-pixel cells, and a parent not yet laid out gives a height of 0.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, parent.getWidth() / 4);
		v.setLayoutParams(param);
		return v;
	}

	@Override
	public void onBind(BaseListItem view, Content content) {
		view.bind(mContext, content);
		TextView delBtn = (TextView) view.findViewById(R.id.btn_delete);
		try {
			if (mContext instanceof ContactFavoriteListActivity) {
				delBtn.setVisibility(View.VISIBLE);
				delBtn.setText("取消收藏");
				// The bound content is stored in the tag so the click handler can read back which
				// item the button belongs to.
				delBtn.setTag(content);
				delBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Content content = (Content) v.getTag();
						if (content instanceof Favorite) {
							deleteFavorite((Favorite) content);
							// The item is removed from the list at once, whether or not the queued
							// request later succeeds.
							removeItem(content);
						}
					}
				});
			} else
				delBtn.setVisibility(View.GONE);
		} catch (Exception ex) {

		}

	}

	/**
	 * Queues task 988 on the hosting activity, so mContext must be a GDActivity or the cast
	 * throws. It sends the favorite's memberId, infoId and infoType to "cancelFavorite" and
	 * returns the commit result, or null if it threw.
	 */
	void deleteFavorite(final Favorite holder) {
		((GDActivity) mContext).addTask(988,
				((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {

					@Override
					public Object onNetRequire(ResponseResult result) {
						Object val = null;
						RoadApp app = (RoadApp) RoadApp.getApplication();
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("memberId", String.valueOf(holder.memberId));
							params.put("infoId", holder.infoId);
							params.put("infoType", holder.infoType);
							val = app.getWebServiceController("demo").commit("cancelFavorite", params,
									false, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return val;
					}
				});
	}
}
