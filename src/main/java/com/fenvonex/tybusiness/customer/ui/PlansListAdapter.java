/*
 * Lets a member act on the plans they bought, from each row of the list. newView builds a
 * PlansListItem that shares the adapter's image wrapper. getView wires the row's cancel, chat and
 * delete buttons after the base adapter has bound the row. Each button carries its row position
 * and SetMeal item as view tags, and its listener reads them back at click time and passes the
 * work to the hosting GDActivity. mContext must therefore be a GDActivity, or the casts in the
 * handlers throw.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * 会员购买的套餐列表数据适配器
 *
 */
public class PlansListAdapter extends BaseListAdapter {

    public PlansListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public BaseListItem newView(final Context ctx, ViewGroup parent, final Object content) {
        // The wrapper goes both to the constructor, which PlansListItem.onBind uses to load
        // images, and to setAdapter on the base item.
        BaseListItem listItemView = new PlansListItem(ctx, this.mImageWrapper);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter creates or reuses the row and binds it first, so the buttons looked up
        // below exist in the returned view.
        final View view = super.getView(position, convertView, parent);
        final Object content = getItem(position);
        //取消
        final TextView canael = (TextView) view.findViewById(R.id.cancel_order);
        // The tags are rewritten on every call, so a reused row view reports its current position
        // and item, not those of the row it showed before.
        canael.setTag(R.id.tag_id, position);
        canael.setTag(R.id.tag_content, content);
        canael.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = (int) v.getTag(R.id.tag_id);
                final SetMeal plant = (SetMeal) v.getTag(R.id.tag_content);
                canaelOrder(id, plant);
            }
        });
        //在线聊天
        TextView chat = (TextView) view.findViewById(R.id.bc_chat);
        chat.setTag(R.id.tag_id, position);
        chat.setTag(R.id.tag_content, content);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = (int) v.getTag(R.id.tag_id);
                final SetMeal plant = (SetMeal) v.getTag(R.id.tag_content);
                 ((GDActivity)mContext).chat( plant.mentor,true);
            }
        });
        //删除
        final  TextView delete = (TextView) view.findViewById(R.id.plans_delete);
        delete.setTag(R.id.tag_id, position);
        delete.setTag(R.id.tag_content, content);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = (int) v.getTag(R.id.tag_id);
                final SetMeal plant = (SetMeal) v.getTag(R.id.tag_content);
                deleteOrder(id,plant);
            }
        });
        return view;
    }
    private void deleteOrder(final int id, final SetMeal plant){
        ((GDActivity) mContext).deletePlans(id, plant);
    }

    private void canaelOrder(final int id, final SetMeal plant) {
        ((GDActivity) mContext).cancelOrder(id, plant, String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId));
    }
}
