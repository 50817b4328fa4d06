/*
 * Shows a list of received orders as TYOrderOfReceiveListItem rows and attaches click handling to
 * each row's avatar, detail area and three buttons. The avatar opens TYPersonInfoActivity for the
 * order's member, and the detail area is passed to the OnButtonClickListener. All three buttons
 * share one OnClickedListener, which finds the order from the position stored in the button's
 * R.id.tag_id tag. If a listener is set, it gets every button click. Otherwise the click is routed
 * by the button's label to a contact, status-update, cancel or refund flow. Most flows confirm in
 * a dialog first, then cast mContext to GDActivity or TYOrderOfReceiveListNewActivity and call its
 * order methods, so the context must be such an activity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvonex.tybusiness.customer.data.Member;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.utils.RejectReasonUtil;
import com.fenvonex.tybusiness.customer.utils.ServiceTypeUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.ManageOrderDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDAlertDialog;
import greendroid.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows carry TYOrderInfo items; the button labels that drive its dispatch are set by
 * TYOrderOfReceiveListItem from the order status.
 */
public class TYOrderOfReceiveListAdapter extends BaseListAdapter {
	private Context context;
	/**
	 * Rebuilt each time the phone-call option is chosen, so it only holds the most recently built
	 * call dialog.
	 */
	private GDAlertDialog.Builder dialog;
	/**
	 * When non-null, it takes over all button clicks from OnClickedListener; it also receives
	 * every tap on a row's detail area.
	 */
	private OnButtonClickListener buttonClickListener;

	/**
	 * Receives the row's order and the view that was tapped, either one of the three buttons or
	 * the detail layout, so the receiver can tell them apart.
	 */
	interface OnButtonClickListener {
		void onButtonClick(TYOrderInfo order, View mView);
	}

	public TYOrderOfReceiveListAdapter(Context context,
			OnButtonClickListener buttonClickListener) {
		super(context);
		this.context = context;
		this.buttonClickListener = buttonClickListener;
	}

	/**
	 * Replaces the listener given to the constructor; passing null restores the label-based
	 * handling in OnClickedListener.
	 */
	public void setOnButtonClickListener(OnButtonClickListener onItemViewClickListener) {
		this.buttonClickListener = onItemViewClickListener;
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		// Each row is built with the shared image wrapper so the item can load the product picture
		// and the member's avatar.
		BaseListItem listItemView = new TYOrderOfReceiveListItem(context,
				mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		CircleImageView userLogo = (CircleImageView) view
				.findViewById(R.id.user_logo);
		Button receiveBtn = (Button) view.findViewById(R.id.btn_receive);
		Button rejectBtn = (Button) view.findViewById(R.id.btn_reject);
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle);
		LinearLayout llOrderDetail = (LinearLayout) view.findViewById(R.id.ll_order_detail);

		// Cast requires the adapter's context to be an Activity. One listener serves all three
		// buttons because it reads the row position from the clicked view's tag at click time.
		OnClickedListener listener = new OnClickedListener((Activity) context);
		receiveBtn.setOnClickListener(listener);
		rejectBtn.setOnClickListener(listener);
		cancleBtn.setOnClickListener(listener);

		// Tags and the avatar and detail handlers are only set for TYOrderInfo items.
		if (getItem(position) instanceof TYOrderInfo) {
			TYOrderInfo order = (TYOrderInfo) getItem(position);
			// Position and order are stored on the view itself, so the click handler reads
			// whatever row the recycled view shows now, not the row it was created for.
			userLogo.setTag(R.id.tag_id, position);
			userLogo.setTag(R.id.tag_content, order);
			userLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag(R.id.tag_id);
					TYOrderInfo order = (TYOrderInfo) v.getTag(R.id.tag_content);
					// Without a member there is no id to open, so the tap does nothing.
					if (null != order && null != order.member) {
						Intent intent = new Intent(mContext, TYPersonInfoActivity.class);
						intent.putExtra("memberId", String.valueOf(order.member.member_id));
						mContext.startActivity(intent);
					}
				}
			});
			llOrderDetail.setTag(R.id.tag_id, position);
			llOrderDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Uses the order captured when the row was bound, and passes the detail layout
					// as the view.
					buttonClickListener.onButtonClick(order, llOrderDetail);
				}
			});

			// This position tag is what OnClickedListener uses to look up the order with getItem.
			receiveBtn.setTag(R.id.tag_id, position);

			rejectBtn.setTag(R.id.tag_id, position);

			cancleBtn.setTag(R.id.tag_id, position);
		}

		return view;
	}

	/**
	 * 联系用户
	 * 
	 * @param orderInfo
	 */
	private void contactGuider(TYOrderInfo orderInfo) {
		// Builds an action sheet with online, phone and cancel entries, separated by an empty
		// Category. Each entry's id is a string resource id, so the switch below compares the
		// clicked index against those R.string values. Cancel matches no case and only closes the
		// sheet.
		if (null != orderInfo) {
			final Member member = orderInfo.member;
			final List<Object> items;
			items = new ArrayList<Object>();
			final ActionSheet actionSheet = ActionSheet.getInstance(context);
			items.add(new Item(R.string.ask_online, "在线咨询"));
			items.add(new Item(R.string.ask_call, "电话咨询"));
			items.add(new Category(""));
			items.add(new Item(R.string.cancle, "取消"));
			actionSheet.setItems(items);
			actionSheet.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(int index, String item) {
					switch (index) {
					case R.string.ask_call:
						// No mobile number means no call dialog; a "user is busy" toast is shown
						// instead.
						if (!TextUtils.isEmpty(member.getMobile())) {
							// 每次按当前用户重新创建，避免沿用上一个用户的号码
							{
								dialog = new GDAlertDialog.Builder(context);
								dialog.setTitle("呼叫 " + member.getMobile());
								dialog.setTitleOnly(true);
								dialog.setPositiveButton("呼叫",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// ACTION_CALL dials the number directly rather than
												// opening the dialer.
												Intent intent = new Intent(
														Intent.ACTION_CALL);
												Uri data = Uri
														.parse("tel:"
																+ member.getMobile());
												intent.setData(data);
												mContext.startActivity(intent);
												dialog.dismiss();
											}
										});
								dialog.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
							}
							Dialog callDialog = dialog.create();
							// Not cancelable, so the dialog only closes through its call or cancel
							// button.
							callDialog.setCancelable(false);
							callDialog.show();
						} else {
							((GDActivity) mContext).showToast("当前用户正忙，请稍后联系");
						}
						break;
					case R.string.ask_online:
						// The chat only opens when confirmLogin returns true; otherwise nothing
						// further happens here.
						if (((GDActivity) mContext)
								.confirmLogin(11)) {
							// The chat needs the member's user code; its MD5 hash is passed as the
							// first argument alongside the raw code.
							if (!TextUtils.isEmpty(member.getUserCode())) {
								((GDActivity) mContext).chat(
										Md5Util.md5(member.getUserCode()),
										member.getUserCode(),
										member.getMember_id(),
										member.getNick_name(),
										member.getLogo_url(), true);
							} else {
								((GDActivity) mContext).showToast("当前用户正忙，请稍后联系");
							}
						}
						break;

					}
					actionSheet.dismiss();
				}
			});
			actionSheet.show();
		}
	}

	/**
	 * Opens the product page for the order's productId, passing the member's MD5-hashed user code
	 * and contact fields; orderInfo.member must be non-null.
	 */
	private void secondBuy(TYOrderInfo orderInfo) {
		Member member = orderInfo.member;
		TYProductDetailsActivity.startActivity((Activity) mContext,
				orderInfo.productId, Md5Util.md5(member.getUserCode()),
				member.getMember_id(), member.getUserCode(),
				member.getNick_name(), member.getLogo_url(), member.getMobile());
	}

	/**
	 * 管理订单
	 * 
	 * @param id
	 * @param order
	 */
	public void manageOrder(final int id, final OrderOfReserve order) {
		((TYOrderOfReceiveListNewActivity) mContext).subsidyRules(id,ServiceTypeUtil.getServiceType(!TextUtils.isEmpty(order.shop.shopType) ? Integer.parseInt(order.shop.shopType) : 0),false);
	}

	/**
	 * 拒绝订单
	 * 
	 * @param v
	 */
	private void rejectOrder(final View v) {
		// Ids 1, 2, 3 and 0 are reject-reason codes whose labels come from RejectReasonUtil, and 5
		// is the cancel entry.
		ActionSheet popActionSheet = ActionSheet.getInstance(mContext);
		List<Object> items = new ArrayList<Object>();
		items.add(new Item(1, RejectReasonUtil.getRejectReason(1), "", 0));
		items.add(new Item(2, RejectReasonUtil.getRejectReason(2), "", 0));
		items.add(new Item(3, RejectReasonUtil.getRejectReason(3), "", 0));
		items.add(new Item(0, RejectReasonUtil.getRejectReason(0), "", 0));
		items.add(new Item(5, "取消", "", 0));
		popActionSheet.setItems(items);
		popActionSheet.setListener(new ActionSheet.IListener() {

			@Override
			public void onItemClicked(final int index, String item) {
				// Any id other than 5 is a reason, including 0, so cancel needs an id outside the
				// reason codes.
				if (index != 5) {
					new ReminderDialog(mContext, "确认拒绝他的订单吗？", "确认", "取消",
							false, new ReminderDialog.OnReminderClickListener() {

								@Override
								public void onReminderClick(View view) {
									switch (view.getId()) {
									case R.id.dialog_ok:
										((TYOrderOfReceiveListNewActivity) mContext)
												.setRejectReason(index);
										// The view passed in must carry an Integer under
										// R.id.tag_id and an OrderOfReserve under
										// R.id.tag_content, or these casts fail.
										final int id = (Integer) v
												.getTag(R.id.tag_id);
										final OrderOfReserve order = (OrderOfReserve) v
												.getTag(R.id.tag_content);
										((GDActivity) mContext).acceptOrder(id,
												order, "2", String.valueOf(index), "",
												String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId), "", "", "", "");
										break;
									default:
										break;
									}
								}
							}).show();

				}
			}
		});
		popActionSheet.show();
	}

	/**
	 * 消费结算
	 * 
	 * @param id
	 * @param order
	 */
	public void consumptionSettlement(final int id, final OrderOfReserve order) {
		// Asks for the consumption amount, with a checkbox for "customer paid cash".
		new ManageOrderDialog(mContext, "请确认顾客消费金额", "",
				"（元）", true, "顾客使用现金支付", "",
				new ManageOrderDialog.OnManageOrderClickListener() {

					@Override
					public void onManageOrderClick(View view, EditText editText, boolean checked) {
						switch (view.getId()) {
						case R.id.dialog_ok:
							// Trimmed input is required. For example, " 120 " with the box checked
							// sends acceptOrder with "6", amount "120" and isOnLine "2", then
							// calls setConsumptionSettlement("120", "2").
							if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
								String isOnLine = "";
							    if (checked) { isOnLine = "2"; }else{ isOnLine = "1"; }
								((GDActivity) mContext).acceptOrder(id, order, "6", "", "",
										String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId), "", editText.getText().toString().trim(), isOnLine, "0");
								((TYOrderOfReceiveListNewActivity) mContext).setConsumptionSettlement(editText.getText().toString().trim(), isOnLine);
							}else {
								Toast.makeText(mContext, "请输入消费金额", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				}).show();
	}
	
	/**
	 * 更新包厢
	 */
	public void updateBalcony(final int id, final OrderOfReserve order){
		// Collects a room or booth number; nothing is sent from here, as the trimmed text is only
		// handed to setBalconyNumber.
		new ManageOrderDialog(mContext, "请填写包厢（或卡座）号", "",
				"", false, "", "",
				new ManageOrderDialog.OnManageOrderClickListener() {

					@Override
					public void onManageOrderClick(View view, EditText editText, boolean checked) {
						switch (view.getId()) {
						case R.id.dialog_ok:
							if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
									((TYOrderOfReceiveListNewActivity) mContext).setBalconyNumber(id, editText.getText().toString().trim());
							}else {
								// Empty or whitespace-only input keeps the activity untouched and
								// shows a toast.
								Toast.makeText(mContext, "请输入包厢(或卡座)号", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * 确认顾客到店
	 * 
	 * @param id
	 * @param order
	 */
	private void confirmUserStore(final int id, final OrderOfReserve order) {
		// On confirmation, sends acceptOrder with action "5" and the current user's member id.
		new ReminderDialog(mContext, "确定顾客已经到店？", "确定", "取消", false,
				new ReminderDialog.OnReminderClickListener() {

					@Override
					public void onReminderClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_ok:
							((GDActivity) mContext).acceptOrder(id, order, "5",
									"", "", String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId), "", "", "", "");
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * 取消订单
	 * 
	 * @param id
	 * @param order
	 */
	private void cancleOrder(final int id, final TYOrderInfo order, final int orderStatus) {
		// On confirmation, calls updateOrder with 0 and the given orderStatus; the label handler
		// calls this with id 1 and status 7.
		new ReminderDialog(mContext, "取消这个订单？", "确定", "取消", false,
				new ReminderDialog.OnReminderClickListener() {

					@Override
					public void onReminderClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_ok:
							((GDActivity) mContext).updateOrder(id, order,
									String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId),
									0, orderStatus, "用户取消订单");
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * 删除订单
	 * 
	 * @param id
	 * @param order
	 */
	private void deleteOrder(final int id, final OrderOfReserve order) {
		// On confirmation, passes the order to bcDeleteOrder with the current user's member id.
		new ReminderDialog(mContext, "删除这个订单？", "确定", "取消", false,
				new ReminderDialog.OnReminderClickListener() {

					@Override
					public void onReminderClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_ok:
							((GDActivity) mContext).bcDeleteOrder(id, order,
									String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId));
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * Shared by the receive, reject and cancle buttons of a row; it reads the order back through
	 * the row position tag.
	 */
	class OnClickedListener implements View.OnClickListener {

		Activity context;

		public OnClickedListener(Activity context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The cast holds because this listener is only attached to Button views in getView.
			Button btn = (Button) v;
			String text = btn.getText().toString();
			int position = (Integer) btn.getTag(R.id.tag_id);
			TYOrderInfo orderInfo = (TYOrderInfo) getItem(position);
			
			// A registered listener consumes the click, and the label switch below is skipped.
			if(buttonClickListener!=null) {
				buttonClickListener.onButtonClick(orderInfo, v);
				return;
			}
			
			// Routing depends on the exact label text that TYOrderStatus gives the button, so a
			// label not listed here does nothing. "Confirm accept" sends updateOrder(1, order, id,
			// 1, 3, …), and "confirm travel" sends updateOrder(2, order, id, 1, 4, …).
			switch (text) {
			case "联系用户":
				contactGuider(orderInfo);
				break;
			case "确认接单":
				((GDActivity) mContext).updateOrder(1, orderInfo,
						String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId),
						1, 3, "导游确认接单");
				break;
			case "确认出游":
				((GDActivity) mContext).updateOrder(2, orderInfo,
						String.valueOf(((GDActivity) mContext).mApp.mUserInfo.memberId),
						1, 4, "导游确认出游");
				break;
			case "取消订单":
				// Cancelling goes through a confirmation dialog first, unlike the accept and
				// travel labels, which update at once.
				cancleOrder(1, orderInfo, 7);
				break;
			// The refund label goes to the activity's refund confirmation dialog with id 1 and
			// status 6.
			case "确认退款":
				((GDActivity) mContext).confirmDrawBackDialog(mContext, 1,
						orderInfo, 6);
				break;
			default:
				break;
			}
		}
	}
}
