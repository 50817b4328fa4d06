/*
 * List adapter for party rows. newView creates ProcessListItem views, and onBind lets each view
 * bind itself. Two request helpers queue deletions through the hosting GDActivity. The constructor
 * installs two image option sets on the shared wrapper before any row is built: one plain and one
 * drawn as a circle, both falling back to the busslogo drawable. deleteParty and deleteFavorite
 * both post task id 988 and return the web service result, or null when the request throws.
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

public class ProcessAdapter extends BaseListAdapter {
    public ProcessAdapter(Context ctx) {
        super(ctx);

        // Plain options: busslogo shows while loading, for an empty URI and on failure, with
        // memory and disk caching.
        mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(ctx)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        // Same fallbacks and caching as mImageOptions plus a circular displayer, kept in its own
        // field so square and round images can both be loaded.
        mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(ctx)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new CircleBitmapDisplayer(ctx))
                .build();
    }

    @Override
    public BaseListItem newView(final Context ctx, ViewGroup parent, final Object content) {
        // Builds the row with the adapter's stored mContext rather than the ctx argument.
        return new ProcessListItem(mContext, this.mImageWrapper);
    }

    @Override
    public void onBind(BaseListItem view, Content content) {
        // The row view fills itself from the content through bind.
        view.bind(mContext, content);

        if (content instanceof Party) {
            Party activity = (Party)content;
        }

        if (content instanceof Favorite) {
            Favorite favorite = (Favorite)content;
            Party activity = favorite.party;
        }
    }

    /**
     * Sends memberId and partyId, each converted with String.valueOf, to the "demo" controller's
     * deleteParty call; exceptions are printed and give a null result.
     */
    void deleteParty(final Party holder) {
        ((GDActivity) mContext).addTask(988, ((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult output) {
                Object result = null;
                RoadApp app = (RoadApp) RoadApp.getApplication();

                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(holder.memberId));
                    params.put("partyId", String.valueOf(holder.partyId));

                    result = app.getWebServiceController("demo")
                            .commit("deleteParty", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }
        });
    }

    /**
     * Sends memberId, infoId and infoType to cancelFavorite, under the same task id 988 that
     * deleteParty uses.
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
                    e.printStackTrace();
                }

                return result;
            }
        });
    }
}
