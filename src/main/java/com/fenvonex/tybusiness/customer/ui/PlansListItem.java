/*
 * Fills one row of the member's plan list from the SetMeal held in mContent. onBind looks up the
 * child views of the vg_plans_list_item layout and sets the image, shop name, title, remaining
 * days and mentor name. It then switches on status to choose the status texts and colours. The
 * switch also decides which of the order code, cancel, chat, delete and divider views show. Each
 * case sets those visibilities itself, because nothing else in onBind resets them between binds.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 会员套餐列表项
 */
public class PlansListItem extends BaseListItem {
    private ImageWrapper wrapper;
    private Context context;

    /**
     * The wrapper stored here is what onBind uses to load both images, and only this constructor
     * assigns it.
     */
    public PlansListItem(Context ctx, ImageWrapper bbsManager) {
        super(ctx, bbsManager);
        this.wrapper = bbsManager;
        this.context = ctx;
        View.inflate(ctx, R.layout.vg_plans_list_item, this);
    }

    public PlansListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.vg_plans_list_item, this);
    }

    @Override
    public final void onBind() {
        // The cast assumes the bound content is a SetMeal; any other content type throws
        // ClassCastException here.
        final SetMeal content = (SetMeal) mContent;
        //商品信息
        ImageView plansImg = (ImageView) findViewById(R.id.plans_img);
        TextView title = (TextView) findViewById(R.id.plans_title);
        TextView plansShopName = (TextView) findViewById(R.id.plans_shop_name);
        TextView haveDay = (TextView) findViewById(R.id.plans_days);
        TextView code = (TextView) findViewById(R.id.plans_code);
        TextView state = (TextView) findViewById(R.id.plans_state);
        TextView decripte = (TextView) findViewById(R.id.plans_descripte);
        //商家信息
        ImageView logo = (ImageView) findViewById(R.id.plans_bc_logo);
        TextView name = (TextView) findViewById(R.id.plans_bc_name);
        //取消和聊天按钮
        TextView cancel = (TextView) findViewById(R.id.cancel_order);
        TextView chat = (TextView) findViewById(R.id.bc_chat);
        TextView plantState = (TextView) findViewById(R.id.state);
        //图片
        wrapper.displayImage(content.picUrl, plansImg);
        //商铺名称
        plansShopName.setText(content.shopsName);
        //商品信息
        title.setText(content.title);
        // Builds the remaining-days label from content.day; for example, a day value of 5 gives
        // 剩余5天.
        haveDay.setText("剩余" + content.day + "天");
        //商户信息
        wrapper.displayImage(content.picUrl, logo);
        // Reads the nickname through content.mentor, so a SetMeal must have a mentor to be bound.
        name.setText(content.mentor.nickName);
        // A status outside 1 to 5 matches no case, so the status views keep whatever text, colour
        // and visibility they already had. Under status 1, a payStatus other than "1" or "0"
        // likewise changes nothing.
        switch (content.status) {

            //已购买
            case 1:
                //已支付
                if ("1".equals(content.payStatus)) {
                    // The paid branch shows the order number in red. It sets no text on
                    // decripte, so that keeps whatever text it already held.
                    code.setText(content.orderNum);
                    code.setVisibility(View.VISIBLE);
                    state.setText("已支付");
                    code.setTextColor(Color.parseColor("#e45252"));
                    state.setTextColor(Color.parseColor("#e45252"));
                    cancel.setVisibility(View.VISIBLE);
                    chat.setVisibility(View.VISIBLE);
                    // A paid row shows the order code in place of the state label. Delete stays
                    // hidden while the order can still be cancelled.
                    plantState.setVisibility(View.GONE);
                    findViewById(R.id.plans_delete).setVisibility(GONE);
                    //线
                    findViewById(R.id.linear).setVisibility(VISIBLE);
                } else if ("0".equals(content.payStatus)) {
                    //生成消费码中
                    plantState.setText("正在生成消费码");
                    // While the consume code is generated, the order code is hidden and the orange
                    // state label explains the wait. Cancel and chat stay available.
                    plantState.setVisibility(View.VISIBLE);
                    code.setVisibility(View.GONE);
                    state.setText("支付中");
                    plantState.setTextColor(Color.parseColor("#FF9422"));
                    state.setTextColor(Color.parseColor("#FF9422"));
                    cancel.setVisibility(View.VISIBLE);
                    chat.setVisibility(View.VISIBLE);
                    findViewById(R.id.plans_delete).setVisibility(GONE);
                    //线
                    findViewById(R.id.linear).setVisibility(VISIBLE);
                }
                break;
            //已消费
            case 2:
                // A consumed plan loses cancel and chat and gains delete; the divider and order
                // code are hidden.
                plantState.setText("套餐消费成功");
                state.setText("已使用");
                decripte.setText("欢迎再次订购~");
                cancel.setVisibility(View.GONE);
                chat.setVisibility(View.GONE);
                plantState.setVisibility(View.VISIBLE);
                findViewById(R.id.plans_delete).setVisibility(VISIBLE);
                plantState.setTextColor(Color.parseColor("#FF9422"));
                code.setVisibility(GONE);
                //线
                findViewById(R.id.linear).setVisibility(GONE);
                state.setTextColor(Color.parseColor("#FF9422"));
                break;
            //已过期,已退款
            case 3:
                // Status 3 (expired and refunded) sets the same views, colours and description as
                // status 5, differing only in the state text.
                plantState.setText("预定已取消");
                state.setText("套餐过期");
                decripte.setText("套餐款项已退回您的星河钱包");
                cancel.setVisibility(View.GONE);
                chat.setVisibility(View.GONE);
                plantState.setVisibility(View.VISIBLE);
                findViewById(R.id.plans_delete).setVisibility(VISIBLE);
                code.setVisibility(GONE);
                //线
                findViewById(R.id.linear).setVisibility(GONE);
                plantState.setTextColor(Color.parseColor("#FF9422"));
                state.setTextColor(Color.parseColor("#FF9422"));
                break;
            //退款中
            case 4:
                // Status 4, a refund awaiting review, is the only cancelled state that keeps chat
                // visible and hides delete.
                plantState.setText("预定已取消");
                state.setText("等待审核");
                decripte.setText("取消成功后套餐款项会退回您的星河钱包");
                cancel.setVisibility(View.GONE);
                chat.setVisibility(View.VISIBLE);
                plantState.setVisibility(View.VISIBLE);
                findViewById(R.id.plans_delete).setVisibility(GONE);
                code.setVisibility(GONE);
                //线
                findViewById(R.id.linear).setVisibility(GONE);
                plantState.setTextColor(Color.parseColor("#FF9422"));
                state.setTextColor(Color.parseColor("#FF9422"));
                break;
            //已取消
            case 5:
                plantState.setText("预定已取消");
                state.setText("取消成功");
                decripte.setText("套餐款项已退回您的星河钱包");
                cancel.setVisibility(View.GONE);
                chat.setVisibility(View.GONE);
                plantState.setVisibility(View.VISIBLE);
                findViewById(R.id.plans_delete).setVisibility(VISIBLE);
                code.setVisibility(GONE);
                //线
                findViewById(R.id.linear).setVisibility(GONE);
                plantState.setTextColor(Color.parseColor("#FF9422"));
                state.setTextColor(Color.parseColor("#FF9422"));
                break;
        }
    }
}
