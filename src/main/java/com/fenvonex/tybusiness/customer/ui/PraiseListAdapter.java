/*
 * Adapter for the praise list. newView builds PraiseListItem rows that share the adapter's image
 * wrapper. deleteFavorite queues a cancelFavorite web request through the hosting GDActivity,
 * whose mContext must be a GDActivity. The constructor replaces the wrapper's image options before
 * any row is created, so the options are in place when rows bind.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

/**
 * 点赞列表数据管理器
 */
public class PraiseListAdapter extends BaseListAdapter {
    View.OnClickListener mViewListener;

    public PraiseListAdapter(Context ctx, View.OnClickListener listener) {
        super(ctx);

        mViewListener = listener;

        // The busslogo drawable is shown while loading, for an empty URI and on failure. Bitmaps
        // are cached in memory and on disk and drawn with rounded corners (value 4).
        mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(ctx)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(ctx, 4)).build();
    }

    @Override
    public BaseListItem newView(final Context ctx, ViewGroup parent, final Object content) {
        BaseListItem listItemView = new PraiseListItem(ctx, this.mImageWrapper);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }

    /**
     * Queued as task 988; the Favorite's memberId, infoId and infoType become the request
     * parameters of the "demo" controller's cancelFavorite call.
     */
    void deleteFavorite(final Favorite holder) {
        ((GDActivity) mContext).addTask(988, ((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult output) {
                Object result = null;
                RoadApp app = (RoadApp) RoadApp.getApplication();

                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(holder.memberId));
                    params.put("infoId", holder.infoId);
                    params.put("infoType", holder.infoType);

                    result = app.getWebServiceController("demo").commit("cancelFavorite", params, false, null);
                } catch (Exception e) {
                    // Any exception is printed and swallowed, leaving null as the task's return
                    // value.
                    e.printStackTrace();
                }

                return result;
            }
        });
    }
}
