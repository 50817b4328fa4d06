/*
 * Builds contact list rows and chooses, for each row, whether it shows a check icon, a delete
 * button or neither. getView reuses or creates a ContactListItem through newView and binds its
 * Content with onBind. It then reads the ListView's choice mode and the hosting activity's type to
 * choose the row's controls. On the favorite-list screen the delete button removes the row locally
 * and queues a cancelFavorite request on the hosting GDActivity. All rows share mImageWrapper, so
 * they all get the image options set in the constructor.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class ContactListAdapter extends BaseListAdapter {

    /**
     * Listener passed in by the owning screen; no view in this class is given it.
     */
    View.OnClickListener mViewListener;

    public ContactListAdapter(Context context, View.OnClickListener listener) {
        super(context);
        mViewListener = listener;
        // The same logo is shown while loading, for an empty URI and on failure. Images are cached
        // in memory and on disk and drawn with corners rounded by 4.
        mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(context, 4))
                        .build();
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        BaseListItem listItemView = new ContactListItem(context, mImageWrapper);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has its image wrapper, so only new rows need it set.
        if (convertView == null) {
            convertView = newView(mContext, parent, mItems.get(position));
            ((BaseListItem) convertView).setAdapter(mImageWrapper);
        }
        Content content = mItems.get(position);
        BaseListItem view = (BaseListItem) convertView;
        onBind(view, content);
        // This is null when the row layout has no delete button; the last branch checks for that.
        Button btn = (Button) view.findViewById(R.id.btn_delete);

        try {
            ImageView btnView = (ImageView) view.findViewById(R.id.btn_check);
            // In multiple-choice mode rows are checked by ListView position, which counts header
            // views: adapter position 0 with one header is checked index 1.
            if (btnView != null && ((ListView) parent).getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                int checkedPosition = position + ((ListView) parent).getHeaderViewsCount();
                boolean checked = ((ListView) parent).isItemChecked(checkedPosition);
                int id = ((Contact)content).memberId;
                // A member id in selectedIds forces the row checked, even when the ListView has
                // not recorded it as checked.
                if (selectedIds.contains(((Contact) content).memberId)) {
                    ((ListView) parent).setItemChecked(checkedPosition, true);
                    btnView.setImageResource(R.drawable.check_icon_press);
                } else if (checked) {
                    btnView.setImageResource(R.drawable.check_icon_press);
                } else {
                    btnView.setImageResource(R.drawable.check_icon);
                }
                btnView.setVisibility(View.VISIBLE);
            } else if (mContext instanceof ContactFavoriteListActivity) {
                btnView.setVisibility(View.INVISIBLE);
                btn.setVisibility(View.VISIBLE);
                btn.setText("取消收藏");
                btn.setTag(content);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Content content = (Content) v.getTag();
                        // Only Favorite items are removed; a tap on any other content type does
                        // nothing.
                        if (content instanceof Favorite) {
                            deleteFavorite((Favorite) content);
                            // The row leaves the list before the server replies, whatever the
                            // request's outcome.
                            ContactListAdapter.this.removeItem(content);
                        }

                    }

                });
            } else {
                if (btnView != null)
                    btnView.setVisibility(View.INVISIBLE);
                if (btn != null)
                    btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while setting up the row controls, such as parent not being a
            // ListView, ends with the delete button hidden.
            btn.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The request runs through the hosting activity's addTask, so mContext must be a GDActivity.
     */
    void deleteFavorite(final Favorite favorite) {
        ((GDActivity) mContext).addTask(988, ((GDActivity) mContext).mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object object = null;
                RoadApp app = (RoadApp) RoadApp.getApplication();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    // memberId is an int, so it is joined to an empty string to fit the String
                    // map.
                    requestMap.put("memberId", "" + favorite.memberId);
                    requestMap.put("infoId", favorite.infoId);
                    requestMap.put("infoType", favorite.infoType);
                    // The commit result becomes the task's result; on any exception the stack
                    // trace is printed and null is returned.
                    object = app.getWebServiceController("demo").commit("cancelFavorite", requestMap, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object;
            }
        });

    }

}
