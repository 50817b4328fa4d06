/*
 * Renders reservation orders as OrderOfReserveListItem rows and wires the action buttons of each
 * row. getView tags every button with its row position (R.id.tag_id) and its order
 * (R.id.tag_content), and the listeners read those tags when clicked. Cancel, delete and pay are
 * passed to GDActivity methods on mContext, with the position as subId, so the activity can later
 * update that exact row. Cancel and delete go through a ReminderDialog, and only its OK button
 * calls the activity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailLabelDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class OrderOfReserveListAdapter extends BaseListAdapter {
	
	private ContactDetailLabelDialog detailLabelDialog;
	/**
	 * Handed to every row item. It stays null when the one-argument constructor is used.
	 */
	private View.OnClickListener listener;
    public OrderOfReserveListAdapter(Context ctx, View.OnClickListener listener) {
        super(ctx);
        this.listener = listener;
    }
    
    public OrderOfReserveListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
    public BaseListItem newView(Context context, ViewGroup parent,Object content) {
        // Each row shares the base adapter's mImageWrapper for loading images.
        BaseListItem listItemView = new OrderOfReserveListItem(context,mImageWrapper,listener);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row may be a recycled view from another position, so all tags and listeners below
		// are set again on every call.
		View view = super.getView(position, convertView, parent);
		CircleImageView icon = (CircleImageView) view.findViewById(R.id.user_logo);
		TextView cancelOrder = (TextView)view.findViewById(R.id.order_cacle);
		TextView confirmPay = (TextView)view.findViewById(R.id.confirm_pay_btn);
		TextView deleteOrder = (TextView)view.findViewById(R.id.order_delete);
		TextView orderAgain = (TextView)view.findViewById(R.id.order_again);
		TextView commitLabel = (TextView)view.findViewById(R.id.service_commit);
		final Object content = getItem(position);
		// For example, the row at position 3 is tagged 3, and its buttons later pass subId 3.
		icon.setTag(R.id.tag_id,position);
		icon.setTag(R.id.tag_content, content);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				@SuppressWarnings("unused")
				int subId = (Integer) v.getTag(R.id.tag_id);
				OrderOfReserve order = (OrderOfReserve)v.getTag(R.id.tag_content);
				// Opens the mentor's contact details together with the shop id and name. The
				// position tag is not needed here.
				ContactDetailsActivity.startActivity(mContext, String.valueOf(order.mentor.memberId),
						order.shop.shopId,
						order.shop.shopsName);
			}
		});
		cancelOrder.setTag(R.id.tag_id,position);
		cancelOrder.setTag(R.id.tag_content, content);
		cancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int subId = (Integer) v.getTag(R.id.tag_id);
				final OrderOfReserve order = (OrderOfReserve)v.getTag(R.id.tag_content);
				reminderDalog(subId, order);
			}
		});
		confirmPay.setTag(R.id.tag_id,position);
		confirmPay.setTag(R.id.tag_content, content);
		confirmPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int subId = (Integer) v.getTag(R.id.tag_id);
				OrderOfReserve order = (OrderOfReserve)v.getTag(R.id.tag_content);
				// costType "2" calls sureOrderAmount with the fixed values "6" and "1". Other
				// types call confirmPay with the order id, the member id, actuallyPaid as a string
				// (12.5 becomes "12.5") and costType.
				if("2".equals(order.costType)){
					((GDActivity) mContext).sureOrderAmount(subId, order, "6", "", 
							 String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId), "", "", 
							 "","", "1");
				}else {
					((GDActivity) mContext).
					confirmPay(subId,order, String.valueOf(order.orderId), 
							String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId), 
							 String.valueOf(order.actuallyPaid), order.costType);
				}
				
			}
		});
		deleteOrder.setTag(R.id.tag_id,position);
		deleteOrder.setTag(R.id.tag_content, content);
		deleteOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int subId = (Integer) v.getTag(R.id.tag_id);
				final OrderOfReserve order = (OrderOfReserve)v.getTag(R.id.tag_content);
				deleteOrder(subId, order);
			}
		});
		orderAgain.setTag(R.id.tag_id,position);
		orderAgain.setTag(R.id.tag_content, content);
		// Opens the order edit screen filled in with this order's mentor, shop and joinNum.
		orderAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				@SuppressWarnings("unused")
				int subId = (Integer) v.getTag(R.id.tag_id);
				OrderOfReserve order = (OrderOfReserve)v.getTag(R.id.tag_content);
				((OrderOfReserveListNewActivity)mContext).startActivity(OrderEditActivity.getIntent(
						((OrderOfReserveListNewActivity)mContext),order.mentor.memberId,order.mentor.nickName,order.shop.shopId,
						order.shop.shopsName, order.joinNum));
			}
		});
		commitLabel.setTag(R.id.tag_id,position);
		commitLabel.setTag(R.id.tag_content, content);
		commitLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				@SuppressWarnings("unused")
				int subId = (Integer) v.getTag(R.id.tag_id);
				// Asks for the mentor's labels from index 0 with count Integer.MAX_VALUE, so the
				// request has no page limit.
				OrderOfReserve order = (OrderOfReserve)v.getTag(R.id.tag_content);
				((OrderOfReserveListNewActivity)mContext).
				getLabelsDataAsync("", 0, Integer.MAX_VALUE, String.valueOf(order.mentor.memberId));
			}
		});
		return view;
	}
	
	private void deleteOrder(final int subId, final OrderOfReserve order) {
		// Only dialog_ok calls deleteOrder on the activity. Any other button just closes the
		// dialog.
		new ReminderDialog(mContext, "删除这个订单？", "确定", "取消", false,new ReminderDialog.OnReminderClickListener() {
			
			@Override
			public void onReminderClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_ok:
						((GDActivity) mContext).deleteOrder(subId, order);
					break;

				default:
					break;
				}
			}
		}).show();
	}
	
	private void reminderDalog(final int subId, final OrderOfReserve order) {
		new ReminderDialog(mContext, "确定取消订单？", "确定", "取消", false,new ReminderDialog.OnReminderClickListener() {
			
			@Override
			public void onReminderClick(View view) {
				// Unlike the delete dialogs, this one tolerates a null view.
				if(view != null)
				switch (view.getId()) {
				case R.id.dialog_ok:
					((GDActivity) mContext).cancelOrder(subId, order);
					break;

				default:
					break;
				}
			}
		}).show();
	}
	
	private void deleteOrder(final OrderOfReserve order) {
		new ReminderDialog(mContext, "删除这个订单？", "确定", "取消", false,new ReminderDialog.OnReminderClickListener() {
			
			@Override
			public void onReminderClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_ok:
					((GDActivity) mContext).deleteOrder(1, order);
					break;

				default:
					break;
				}
			}
		}).show();
	}
}
