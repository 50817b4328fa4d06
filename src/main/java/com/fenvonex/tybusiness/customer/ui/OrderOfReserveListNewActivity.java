/*
 * Shows the signed-in member's reservation orders in one pull-to-refresh list that the filter view
 * switches between tabs. A tab change, pull refresh, load-more, resume or preference change sets
 * type and mPage1 and calls refreshDataAsync, which fetches through refreshData; onNetFinished
 * then fills the adapter under NET_REQ_REFRESH_DATA. The other request codes in onNetFinished
 * update the order at the position passed to addTask. Those branches copy values that
 * setBalconyNumber, setRejectReason and setConsumptionSettlement left in fields, so the setter has
 * to run before its request's reply is handled. A separate flow loads mentor labels into
 * ContactDetailLabelDialog and sends an evaluation when a label is tapped.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.Label;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailLabelDialog;
import com.fenvonex.tybusiness.customer.wigdet.ManageOrderDialog;
import com.fenvonex.tybusiness.customer.wigdet.OrderListFilterView;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.codehaus.jackson.JsonNode;

public class OrderOfReserveListNewActivity extends GDListActivity implements
		PullRefreshListView.PullRefreshListener, OrderListFilterView.OnOrderListFilterViewListener,
		AdapterView.OnItemClickListener ,ContactDetailLabelDialog.OnContactDetailLabelDialogListener{
	/**
	 * Request code for one label evaluation sent by praiseLabel; NET_REQ_LABELS below is the
	 * request that loads the whole label list.
	 */
	private static final int NET_REQ_LABEL = 9;
	protected static final int ACTIVITY_EVALUATE = 10;
	protected static final int ACTIVITY_PAY = 11;

	protected static final int ACTIVITY_WISH_DETAIL = 12;
	protected static final int NET_REQ_LABELS = 13;

	private PullRefreshListView mListView1;
	private OrderOfReserveListAdapter mAdapter1;
	private OrderListFilterView orderListFilterView;

	private String searchBCType = "";

	/**
	 * Next page index to request: set back to 0 on refresh, tab change or preference change, and
	 * raised by one for each reply carrying PageInfo, so after the first reply a load-more asks
	 * for page 1.
	 */
	private int mPage1 = 0;
	/**
	 * Current filter tab id from the filter view; it stays 0 until a tab is chosen, and
	 * refreshData then sends no searchOrderType.
	 */
	private int type = 0;

	/**
	 * Becomes true on the first list reply; before that onResume sends nothing, so the first
	 * resume after onCreate does not add a request of its own.
	 */
	private boolean isLoaded;
	private int tag;
	private List<Label> labels;
	private ContactDetailLabelDialog detailLabelDialog;
	private String mentorId;
	public String reserverResult;
	private String costType;
	/**
	 * With newTask the intent carries FLAG_ACTIVITY_NEW_TASK, which Android needs when the caller
	 * starts it from a Context that is not an Activity.
	 */
	public static Intent getIntent(Context context, boolean newTask) {
		Intent intent = new Intent(context, OrderOfReserveListNewActivity.class);
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	/**
	 * Set by subsidyRules; chooses whether the 993 reply opens the finish reminder or the booking
	 * dialog.
	 */
	private boolean isFinishi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的消费");
		Config.getInstance().clearOrder(502);
		setEmptyView(3);
		init();
	}

	@Override
	public int createLayout() {
		return R.layout.activity_order_list_new;
	}

	/**
	 * Turns true once the "clearingPeration" key changes and is not reset anywhere in this class,
	 * so every later order change goes through the switch below.
	 */
	private boolean isClearingPeration;
	private SharedPreferences.OnSharedPreferenceChangeListener listener=new SharedPreferences.OnSharedPreferenceChangeListener() {
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			if(key.equals("clearingPeration")){
				isClearingPeration=true;
			}
			// Keys starting with "xorder" mark order changes; the page is reset so the reply
			// replaces the list instead of appending to it.
			if (key.startsWith("xorder")) {

				mPage1 = 0 ;

				if(isClearingPeration){
					// Tab 1 only resets the filter view state and sends no request here; tab 2
					// reloads page 0; any other type, such as 0, does nothing.
					switch (type) {
					case 1:
						orderListFilterView.setState(false, true, false);
						break;
					case 2:
						refreshDataAsync(String.valueOf(type), 0, 10);
						break;
					}
				}else{
					refreshDataAsync(String.valueOf(type), 0, 10);
				}
			}
		}
	};

	private void init() {
		// Paired with the unregister in onDestroy, so the listener does not outlive the activity.
		Config.getInstance().registerConfigChangeListener(listener);
		orderListFilterView = (OrderListFilterView) findViewById(R.id.order_list_filter_view);
		orderListFilterView.setData("预约", "消费", "");
		findViewById(R.id.identify_consumption_container).setVisibility(View.GONE);
		mListView1 = (PullRefreshListView) findViewById(R.id.pull_listview1);
		
		mAdapter1 = new OrderOfReserveListAdapter(this);
		mListView1.setAdapter(mAdapter1);
		mListView1.setPullRefreshListener(this);
		mListView1.setCanRefresh(true);
		// Load-more stays off until a reply's PageInfo reports hasNextPage.
		mListView1.setCanLoadMore(false);
		
		mListView1.setOnItemClickListener(this);
		orderListFilterView.setOnOrderListFilterViewListener(this);
		// onCreate sends no request itself; loading starts from onOrderListFilterView, onRefresh,
		// the preference listener or, after a first reply, onResume.
		orderListFilterView.setState(true, false, false);
	}

	@Override
	protected void onResume() {
		if (isLoaded) {
			mPage1 = 0;
			refreshDataAsync(String.valueOf(type), mPage1, 10);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Config.getInstance().unregisterConfigChangeListener(listener);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The shared handler gets the result first, and cancelled results are dropped; the switch
		// below has no cases of its own.
		if (onActivityResultInner(requestCode, resultCode, data)
				|| resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {

		default:
			break;
		}
	}

	@Override
	public Object refreshData(String type, int pageIndex, int pageSize) {
		Object result = null;
		try {
			HashMap<String, String> items = new HashMap<String, String>();
			items.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			if ("1".equals(type)) {
				items.put("searchOrderType", "5");
			} else if ("2".equals(type)) {
				items.put("searchOrderType", "6");
			}
			result = mApp.getWebServiceController("demo").listContents(
					OrderOfReserve.class.getSimpleName(), pageIndex, pageSize,
					items, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public synchronized void onNetFinished(int what, int position,
			ResponseResult result) {
		switch (what) {
		case NET_REQ_REFRESH_DATA:
			// Both spinners are stopped whichever of refresh or load-more started the request.
			mListView1.onRefreshComplete(null);
			mListView1.onLoadMoreComplete();
			isLoaded = true;
			try {
				if (result.code == 0) {

					// mPage1 is still 0 here because it is raised just below, so only a page-0
					// reply clears the old rows.
					if (mPage1 == 0) {
						mAdapter1.clear();
					}
					if (result.mAppendInfo != null
							&& result.mAppendInfo instanceof PageInfo) {
						PageInfo pageInfo = (PageInfo) result.mAppendInfo;
						// Raised only when PageInfo is present; a reply without it leaves mPage1
						// as it was, so the next load-more asks for the same page again.
						mPage1++;
						if (pageInfo.hasNextPage) {
							mListView1.setCanLoadMore(true);
						} else {
							mListView1.setCanLoadMore(false);
						}
					}
					if (result.mContent != null) {
						mAdapter1.addItem((List) result.mContent);
						// After the first page, list position 1 is selected, which is adapter item
						// 0 under the one-row offset used in onItemClick.
						if(mPage1==1){
							mListView1.setSelection(1);
						}
					}
				} else {
					showToast(result.msg);
				}
			} catch (Exception e) {
			}
			break;
		// A successful reply marks the order as status 2 with the rejectReason stored earlier by
		// setRejectReason.
		case 985:
			if (result.code == 0) {
				OrderOfReserve order = (OrderOfReserve) getAdapter(type)
						.getItem(position);
				
				order.status = 2;
				order.rejectReason = rejectReason;
				getAdapter(type).notifyDataSetChanged();
			} else {
				showToast(result.msg);
			}
			break;
		// The new status comes from the reply: 1 copies reserverResult, 6 copies the settlement
		// amount and costType, and 2 only redraws.
		case 986:
			if (result.code == 0) {
				OrderOfReserve order = (OrderOfReserve) getAdapter(type)
						.getItem(position);
				JsonNode content = (JsonNode) result.mContent;
				order.status = content.path("status").asInt();
				int status = content.path("status").asInt();
				switch (status) {
				case 1:
					order.reserverResult = reserverResult;
					getAdapter(type).notifyDataSetChanged();
					break;
				case 6:
					// consumptionSettlement must be an integer string here; a value such as "12.5"
					// makes parseInt throw.
					order.actuallyPaid = Integer.parseInt(consumptionSettlement);
					order.costType=costType;
					switch (type) {
					case 1:
						getAdapter(2).addItem(order);
						getAdapter(1).removeItem(order);
						break;
					case 2:
						getAdapter(2).notifyDataSetChanged();
						break;

					default:
						break;
					}
					break;
				case 2:
					getAdapter(type).notifyDataSetChanged();
					break;
				default:
					break;
				}
			} else if (result.code == -3) {

				// Code -3 shows its message in a dialog rather than a toast.
				new ReminderDialog(OrderOfReserveListNewActivity.this,
						result.msg, "确定", "", false, null).show();

			} else {
				showToast(result.msg);
			}
			break;
		// Code 0 stores amount, costType and property and opens the payment screen unless costType
		// is "2"; -2 asks the user first; -3 stores statuses and only toasts; any other code gives
		// no feedback.
		case 991:
			if (result.code == 0) {

				OrderOfReserve order = (OrderOfReserve) getAdapter(type)
						.getItem(position);
				JsonNode content = (JsonNode) result.mContent;
				order.actuallyPaid = content.path("actuallyPaid").asDouble();
				order.costType = content.path("costType").asText();
				// property falls back to 0 when the reply has no such field.
				order.property=content.path("property").asDouble((double)0);
				getAdapter(type).notifyDataSetChanged();
				if (!"2".equals(order.costType)) {
					OrderPayAcitivity.startActivity(this, order, position);
				}
			} else if (result.code == -2) {
				OrderOfReserve order = (OrderOfReserve) getAdapter(type)
						.getItem(position);
				JsonNode content = (JsonNode) result.mContent;
				order.actuallyPaid = content.path("actuallyPaid").asDouble();
				order.costType = content.path("costType").asText();
				getAdapter(type).notifyDataSetChanged();
				orderRemaindDialog(order, position, result.msg);
			} else if (result.code == -3) {
				OrderOfReserve order = (OrderOfReserve) getAdapter(type)
						.getItem(position);
				JsonNode content = (JsonNode) result.mContent;
				// payStatus becomes -1 when the reply lacks it.
				order.payStatus = content.path("payStatus").asInt(-1);
				order.status = content.path("status").asInt();
				getAdapter(type).notifyDataSetChanged();
				showToast(result.msg);
			}
			break;
		// Removes the row at position; getAdapter returns the same adapter for tabs 1 and 2, and
		// for type 0 nothing is removed but the list is still redrawn.
		case 996:
			if (result.code == 0) {
				switch (type) {
				case 1:
					getAdapter(1).getData().remove(position);
					break;
				case 2:
					getAdapter(2).getData().remove(position);
					break;
				}
				getAdapter(type).notifyDataSetChanged();
			} else {
				showToast(result.msg);
			}
			break;
		// A successful reply changes nothing; only failures are shown.
		case 999:
			if (result.code == 0) {
			} else if (result.code == -3) {

				new ReminderDialog(OrderOfReserveListNewActivity.this,
						result.msg, "确定", "", false, null).show();

			} else {
				showToast(result.msg);
			}

			break;
		// The rule text is passed on only when the reply's status is 0, otherwise an empty string;
		// in the finish flow an empty string opens no dialog.
		case 993:
			if (result.code == 0) {
				AllowanceRelation allowanceRelation=(AllowanceRelation)result.mContent;

				if(isFinishi){
					
					 showOrderFinishiReminderDialog(allowanceRelation.status==0?allowanceRelation.desc:"");
				}else{
					showManageOrderDialog(position, allowanceRelation.status==0?allowanceRelation.desc:"");
				}
			} 

			break;
		// A successful reply sets the order's status to 4.
		case 995:
			if (result.code == 0) {
				OrderOfReserve order = (OrderOfReserve) getAdapter(type).getItem(position);
				order.status = 4;
				getAdapter(type).notifyDataSetChanged();
			} else {
				showToast(result.msg);
			}
			break;
		case NET_REQ_LABEL:
			if (result.code == 0) {
				Label label = (Label) result.mContent;
				if (label != null) {
					// position is the index sent with the request in onContactDetailLabelDialogListener.
					// labels must still be the list loaded by NET_REQ_LABELS.
					labels.get(position).isSelected = label.status;
					labels.get(position).labelCount = label.count;
					detailLabelDialog.setData(labels);
				}

			} else {
				showToast(result.msg);
			}
			break;
		// Each reply replaces labels; the dialog is built once and reused, with this activity as
		// its listener.
		case NET_REQ_LABELS:
			if (result.code == 0) {
				try {
					if (result.code == 0) {
						if(result.mContent != null){
							labels = (List<Label>) result.mContent;
							if (labels != null) {
								if (detailLabelDialog == null) {
									detailLabelDialog = new ContactDetailLabelDialog(
											this);
									detailLabelDialog.setOnContactDetailLabelDialogListener(this);
								}
								detailLabelDialog.show();
								detailLabelDialog.setData(labels);
							}
						}
					} else {
						showToast(result.msg);
					}
				} catch (Exception e) {
				}
			} else {
				showToast(result.msg);
			}
			break;
		}
	}
	
	/**
	 * Written by setConsumptionSettlement and read by the 986 branch for status 6.
	 */
	public String consumptionSettlement;
	/**
	 * position is not used; only reserverResult is stored for the 986 branch.
	 */
	public void setBalconyNumber(int position, String reserverResult) {
		this.reserverResult = reserverResult;
	}
	public int rejectReason;
	public void setRejectReason(int reason) {
		this.rejectReason = reason;
	}
	/**
	 * The first argument is stored as consumptionSettlement, not as reserverResult.
	 */
	public void setConsumptionSettlement(String reserverResult,String costType) {
		this.consumptionSettlement = reserverResult;
		this.costType=costType;
	}

	/**
	 * Records which dialog should follow, then queues request 993 with rules sent as "name";
	 * position travels with the task to showManageOrderDialog.
	 */
	public void subsidyRules(final int position,final String rules,boolean finishi) {
		this.isFinishi=finishi;
		// requireNonNull throws at once if mNetworkManager is null, before any task is queued.
		addTask(993, position, Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {
			
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object object = null;
				try {
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("name",rules);
					items.put("wallte_key", "wallte_vallue");
					object = mApp.getWebServiceController("demo").commit(
							"subsidyRules", items, false,null);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				return object;
			}
		});
	}
	/**
	 * OK with non-empty trimmed text stores it in reserverResult before calling acceptOrder with
	 * "1", so the 986 branch can copy it onto the order; empty text only shows a toast.
	 */
	private void showManageOrderDialog(final int position,String desc) {
		new ManageOrderDialog(OrderOfReserveListNewActivity.this,
				"请填写预定的包厢（或卡座）号", "", "", false,
				"",desc,
				new ManageOrderDialog.OnManageOrderClickListener() {
					
					@Override
					public void onManageOrderClick(View v, EditText editText,boolean checkBox) {
						switch (v.getId()) {

						case R.id.dialog_ok:
							if (!TextUtils.isEmpty((editText.getText()
									.toString().trim()))) {
								reserverResult=editText.getText()
										.toString().trim();
								acceptOrder(position, (OrderOfReserve) getAdapter(type)
										.getItem(position), "1", "", "",
										String.valueOf(mApp.mUserInfo.memberId), editText.getText()
										.toString().trim(), "", "", "");
							} else {
								showToast("请输入预定的包厢(或卡座)号");
							}
							break;
						default:
							break;
						}
					}
				}).show();
	}
	/**
	 * On OK, costType "2" goes straight to acceptOrder with "6" and settlement flag "1"; any other
	 * costType opens the payment screen for the order.
	 */
	private void orderRemaindDialog(final OrderOfReserve order, final int position, String remind) {
		new ReminderDialog(OrderOfReserveListNewActivity.this, remind, "确定",
				"取消", false, new ReminderDialog.OnReminderClickListener() {
					@Override
					public void onReminderClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_ok:

							if ("2".equals(order.costType)) {
								acceptOrder(position, order, "6", "", "",
										String.valueOf(mApp.mUserInfo.memberId), "", "", "",
										"1");
							} else {
								OrderPayAcitivity.startActivity(
										OrderOfReserveListNewActivity.this,
										order, position);
							}

							break;

						default:
							break;
						}
					}
				}).show();
	}
/**
 * An empty remind opens no dialog.
 */
private void showOrderFinishiReminderDialog(String remind) {
		if(!TextUtils.isEmpty(remind)){
			new ReminderDialog(OrderOfReserveListNewActivity.this, remind, "确认",
					"", false, null).show();
		}
	}
	@Override
	public void onRefresh() {
		mPage1 = 0;
		refreshDataAsync(String.valueOf(type), mPage1, 10);
	}

	@Override
	public void onLoadMore() {
		refreshDataAsync(String.valueOf(type), mPage1, 10);

	}

	@Override
	public void onCannotLoadMore() {

	}

	@Override
	public void onOrderListFilterView(int id) {
		type = id;
		mPage1 = 0;
		refreshDataAsync(String.valueOf(id), 0, 10);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View transView, int position,
			long id) {
		OrderOfReserve order = (OrderOfReserve) getAdapter(type).getItem(
				position - 1);
		String id__ = order.orderId;
		startActivity(OrderOfReserveInfoActivity.getIntent(this, id__));
	}

	/**
	 * Returns mAdapter1 for any type, so tabs 1 and 2 share one adapter.
	 */
	private OrderOfReserveListAdapter getAdapter(int type) {
		return mAdapter1;
	}
	/**
	 * mentorId is kept in the field because the dialog callback reuses it later for praiseLabel.
	 */
	public void getLabelsDataAsync(final String type, final int pageIndex, 
			final int pageSize,final String mentorId) {
		this.mentorId = mentorId;
		addTask(NET_REQ_LABELS, 0, Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult resultAll) {
				return getLabelsData(type, pageIndex, pageSize,mentorId);
			}
		});

	}
	/**
	 * myMemberId is sent only when user info is present; labelType is always "mentor".
	 */
	public Object getLabelsData(String type, int pageIndex, int pageSize,String mentorId) {
		Object result = null;

		try {
	
			HashMap<String, String> items = new HashMap<String, String>();
			items.put("labelType", "mentor");
			items.put("memberId", mentorId);
			if (mApp.mUserInfo != null) {
				items.put("myMemberId", String.valueOf(mApp.mUserInfo.memberId));
			}
			result = mApp.getWebServiceController("demo").listContents("listLabels", pageIndex,
					pageSize, items, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;


	}
	@Override
	public void onContactDetailLabelDialogListener(int tag) {
		this.tag = tag;
		// Passes the label's index as praiseLabel's what.
		praiseLabel(tag, labels.get(tag).id,mentorId);
	}
	public void praiseLabel(int what, final String labelId,final String mentorId){
		// what is passed as addTask's position argument, which the NET_REQ_LABEL branch uses as
		// the label's index.
		addTask(NET_REQ_LABEL, what, Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				Object object = null;
				try {
	
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
					items.put("infoId", mentorId);
					items.put("labelId", labelId);
					object = mApp.getWebServiceController("demo").commit(
							"labelEvaluate", items, false, new IDataParser() {
								@Override
								public Object parse(String hashCode, JsonNode jnContent) {
									Label label = new Label();
									label.assignLight(jnContent);

									return label;
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
				return object;
			}
		});
	}
}
