/*
 * Shows a mixed list of process entries (Party), feed posts (Dynamic) and empty placeholders
 * (NullContent) in one adapter, choosing a row class per item type and binding praise, comment and
 * delete buttons on each non-placeholder row. getItemViewType and newView apply the same type
 * mapping, and ObjectWrapper items are unwrapped both when added and when bound, so rows see the
 * inner content. Button clicks call back into the hosting GDActivity (confirmLogin, praiset,
 * deleteDynamic), which must therefore be the adapter's context. deleteParty and deleteFavorite
 * queue network task 988 on that same activity, whose result handler shows a toast when the code
 * is non-zero.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.NullContent;
import com.fenvonex.tybusiness.customer.data.ObjectWrapper;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.List;

public class MixedAdapter extends BaseListAdapter {
    public MixedAdapter(Context context) {
        super(context);

        // Both option sets fall back to the same logo for loading, empty URI and failure, and
        // cache in memory and on disk; the circle set only adds a round displayer for avatar-style
        // images.
        mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
                .showStubImage(R.drawable.busslogo).showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc().build();
        mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(context)
                .showStubImage(R.drawable.busslogo).showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc()
                .displayer(new CircleBitmapDisplayer(context)).build();
    }

    /**
     * Only a null convertView builds a new row; a recycled one is reused as is, which relies on
     * the list handing back a view of the same type from getItemViewType.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = new ProcessListItem(mContext, mImageWrapper);
                    break;
                case 1:
                    convertView = new DynamicMixedItem(mContext, mImageWrapper);
                    break;
                case 2:
                    convertView = new NullListItem(mContext, mImageWrapper);
                    break;
            }
        }
        // A wrapped item is unwrapped before binding, so the row and the click tags below hold the
        // inner Party or Dynamic rather than the wrapper.
        Content item = mItems.get(position);
        if(item instanceof ObjectWrapper){
            item = ((ObjectWrapper) item).getObject();
        }
        onBind((BaseListItem) convertView, item);

        // Placeholder rows have no praise, comment or delete views, so the lookups below run only
        // for real content rows.
        if (!(convertView instanceof NullListItem)) {
            LinearLayout praiseContainer = convertView.findViewById(R.id.praise_layout);
            // Position and item go into view tags at bind time so each listener reads the values
            // of the row as it was last bound, even after the view is recycled.
            praiseContainer.setTag(R.id.tag_id, Integer.valueOf(position));
            praiseContainer.setTag(R.id.tag_content, item);
            praiseContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Integer index = (Integer) v.getTag(R.id.tag_id);
                    Content item = (Content) v.getTag(R.id.tag_content);
                    GDActivity activity = (GDActivity) mContext;
                    // Praise runs only once confirmLogin accepts; the index passed on is the
                    // adapter position of the row.
                    if (activity.confirmLogin(v.getId())) {
                        activity.praiset(index.intValue(), item);
                    }
                }
            });
            TextView commentBtn = convertView.findViewById(R.id.bt_comment);
            commentBtn.setTag(R.id.tag_id, Integer.valueOf(position));
            commentBtn.setTag(R.id.tag_content, item);
            commentBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag(R.id.tag_id);
                    if (((GDActivity) mContext).confirmLogin(position)) {
                        Content item = (Content) v.getTag(R.id.tag_content);
                        // Dynamic posts open their detail screen by id and type, while Party
                        // entries open the process detail screen by partyId; other content types
                        // do nothing.
                        if (item instanceof Dynamic) {
                            mContext.startActivity(DynamicDetailsActivity.getIntent((Activity) mContext, ((Dynamic) item).dynamicId, ((Dynamic) item).type));
                        } else if (item instanceof Party) {
                            ProcessDetailsActivity.startDetailActivity((Activity) mContext, ((Party) item).partyId);
                        }
                    }
                }
            });

            LinearLayout deleteDynamic = convertView.findViewById(R.id.delete_container);
            deleteDynamic.setTag(R.id.tag_id, Integer.valueOf(position));
            deleteDynamic.setTag(R.id.tag_content, item);
            deleteDynamic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final int position = (Integer) v.getTag(R.id.tag_id);
                    Content item = (Content) v.getTag(R.id.tag_content);
                    if (item instanceof Dynamic) {
                        // When this activity is hosted inside a parent activity, the dialog is
                        // built on the parent so it attaches to the window actually on screen.
                        Activity activity = (Activity) mContext;
                        if (activity.getParent() != null) {
                            activity = activity.getParent();
                        }
                        final Dynamic dynamic = (Dynamic) item;
                        // Deletion happens only through the dialog's OK button; any other button
                        // just closes it, and non-Dynamic items never show the dialog.
                        new ReminderDialog(activity, "确认删除此动态", "确认", "取消", false, new ReminderDialog.OnReminderClickListener() {
                            public void onReminderClick(View view) {
                                switch (view.getId()) {
                                    case R.id.dialog_ok:
                                        ((GDActivity) mContext).deleteDynamic(position, dynamic);
                                        break;
                                }
                            }
                        }).show();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Maps items to the three row types: Party or wrapper "party" to 0, Dynamic or wrapper
     * "dynamic" to 1, NullContent to 2; anything else gets 100.
     */
    public int getItemViewType(int position) {
        Content content = mItems.get(position);
        if (content instanceof Party) {
            return 0;
        }
        if (content instanceof Dynamic) {
            return 1;
        }
        if (content instanceof ObjectWrapper) {
            if (((ObjectWrapper) content).dataType.equals("party")) {
                return 0;
            }
            if (((ObjectWrapper) content).dataType.equals("dynamic")) {
                return 1;
            }
        }else if (content instanceof NullContent) {
            return 2;
        }
        return 100;
    }

    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Each incoming wrapper is replaced by its inner object before storing, so the list holds
     * Party, Dynamic or NullContent items directly; a null list leaves the data and views
     * untouched.
     */
    public void addItem(List<Content> items) {
        if (items != null) {
            for (Content c:items){
                if(c instanceof ObjectWrapper){
                    c = ((ObjectWrapper) c).getObject();
                }
                mItems.add(c);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a row for a given content object with the same type rules as getItemViewType,
     * returning null for content it does not recognise.
     */
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        BaseListItem layout = null;
        if (content instanceof Party) {
            layout = new ProcessListItem(mContext, mImageWrapper);
        } else if (content instanceof Dynamic) {
            layout = new DynamicMixedItem(mContext, mImageWrapper);
        } else if (content instanceof ObjectWrapper) {
            if (((ObjectWrapper) content).dataType.equals("party")) {
                layout = new ProcessListItem(mContext, mImageWrapper);
            }else if (((ObjectWrapper) content).dataType.equals("dynamic")) {
                layout = new DynamicMixedItem(mContext, mImageWrapper);
            }
        }else if (content instanceof NullContent) {
            layout = new NullListItem(mContext, mImageWrapper);
        }
        return layout;
    }

    /**
     * 删除流程
     *
     * @param holder 待删除流程
     */
    void deleteParty(final Party holder) {
        ((GDActivity) mContext).addTask(988, ((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {
            // Runs as a queued network task: sends memberId and partyId to the "deleteParty"
            // service call and returns its response, or null if the call throws.
            public Object onNetRequire(ResponseResult result) {
                Object content = null;
                RoadApp app = (RoadApp) RoadApp.getApplication();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("memberId", String.valueOf(holder.memberId));
                    params.put("partyId", String.valueOf(holder.partyId));
                    content = app.getWebServiceController("demo").commit("deleteParty", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param holder 待取消的收藏
     */
    void deleteFavorite(final Favorite holder) {
        ((GDActivity) mContext).addTask(988, ((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {
            // Same task pattern as deleteParty, sending memberId, infoId and infoType to
            // "cancelFavorite"; failures are printed and give a null result.
            public Object onNetRequire(ResponseResult result) {
                Object content = null;
                RoadApp app = (RoadApp) RoadApp.getApplication();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("memberId", String.valueOf(holder.memberId));
                    params.put("infoId", holder.infoId);
                    params.put("infoType", holder.infoType);
                    content = app.getWebServiceController("demo").commit("cancelFavorite", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
        });
    }
}
