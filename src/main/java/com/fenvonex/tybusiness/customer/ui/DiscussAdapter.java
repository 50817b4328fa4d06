/*
 * List adapter for comment messages. The constructor sets up two image option sets on the shared
 * mImageWrapper, and newView hands that wrapper to each DiscussListItem. deleteParty and
 * deleteFavorite queue a background request on the hosting GDActivity that calls the "demo" web
 * service. Because of the casts, the adapter's context must be a GDActivity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

/**
 * 评论消息适配器
 */
public class DiscussAdapter extends BaseListAdapter {

	public DiscussAdapter(Context context) {
		super(context);
		// Both option sets use busslogo as the placeholder, the empty-URI image and the failure
		// image, and cache in memory and on disc.
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
				.showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo)
				.cacheInMemory().cacheOnDisc().build();
		// The circular variant differs only by its CircleBitmapDisplayer. Rows choose
		// mImageOptions or mCircleImageOptions when they load an image.
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo)
				.cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer(context))
				.build();
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		// Every row is a DiscussListItem, whatever its content, and shares the adapter's image
		// wrapper.
		BaseListItem listItemView = new DiscussListItem(context, mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

	@Override
	public void onBind(BaseListItem host, Content content) {
		super.onBind(host, content);
	}
	
	/**
	 * Both delete methods register task id 988 with addTask. The runner's onNetRequire builds the
	 * request on demand and returns whatever the service call gives back.
	 */
	void deleteParty(final Party holder) {
		((GDActivity) mContext).addTask(988,
				((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult res) {
						Object o = null;
						RoadApp app = (RoadApp) RoadApp.getApplication();
						try {
							HashMap<String,String> keys=new HashMap<String,String>();
							// The request sends the member and party ids as string parameters to
							// the deleteParty operation.
							keys.put("memberId", String.valueOf(holder.memberId));
							keys.put("partyId", String.valueOf(holder.partyId));
							o = app.getWebServiceController("demo").commit(
									"deleteParty", keys, false,
									null);
						} catch (Exception e) {
							// A failing call is only logged, so o stays null and the runner
							// returns null.
							e.printStackTrace();
						}
						return o;
					}
				});
	}

	void deleteFavorite(final Favorite holder) {
		((GDActivity) mContext).addTask(988,
				((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult res) {
						Object o = null;
						RoadApp app = (RoadApp) RoadApp.getApplication();
						try {
							HashMap<String,String> keys=new HashMap<String,String>();
							keys.put("memberId", String.valueOf(holder.memberId));
							// infoId and infoType are sent as they are, while memberId is
							// converted with String.valueOf. Together the three identify which
							// favourite cancelFavorite removes.
							keys.put("infoId", holder.infoId);
							keys.put("infoType", holder.infoType);
							o = app.getWebServiceController("demo").commit(
									"cancelFavorite", keys, false,
									null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return o;
					}
				});
	}
}
