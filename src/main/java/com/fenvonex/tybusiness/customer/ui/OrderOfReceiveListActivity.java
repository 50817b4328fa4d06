/*
 * Lists the user's orders in one of two roles, chosen by a flag shared through the Config
 * singleton. The receiving role uses TYOrderOfReceiveListAdapter and queries by mentorId, and the
 * sending role uses OrderOfReserveListAdapter and queries by memberId. refreshData builds the
 * request from the active filters and that flag, and onNetFinished dispatches each result by task
 * id, updating the filter panel or editing list rows in place. Dialog callbacks and setters store
 * values in fields that later result handling reads, so they must be set before the matching
 * result arrives. A preference listener, registered in onCreate and removed in onDestroy, reloads
 * page "1" whenever a key starting with "xorder" changes.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.wigdet.FilterView;
import com.fenvonex.tybusiness.customer.wigdet.ManageOrderDialog;
import com.fenvonex.tybusiness.customer.wigdet.OrderListPopu;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem;

import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/***
 * 接单
 * 
 */
@SuppressLint("InflateParams")
public class OrderOfReceiveListActivity extends GDListActivity implements
		View.OnClickListener, FilterView.onChangeListener,
		TYOrderOfReceiveListAdapter.OnButtonClickListener {
	/**
	 * Looked up in registerComponent and kept invisible until the filter request returns, then
	 * filled from the server result or the cache.
	 */
	private FilterView fliterPanel;
	/**
	 * Set by subsidyRules and read by the task 993 handler: true shows the finish reminder, false
	 * shows the manage-order dialog.
	 */
	private boolean isFinishi;
	/**
	 * Copied from the "searchOrderType" parameter on every refreshData; when it is "4", a
	 * completed order stays in the list with status 4 instead of being removed.
	 */
	private String searchBCType = "";
	private ActionBarItem mFilterItem;
	/**
	 * Hold dialog input until the task 986 result arrives: reserverResult is copied into the row
	 * on status 1, and consumptionSettlement is parsed into actuallyPaid on status 6.
	 */
	public String reserverResult, consumptionSettlement;
	/**
	 * Copied into the row when a reject (task 985) succeeds.
	 */
	public int rejectReason;
	/**
	 * Both push flags come from the launch extras and are read only when verifyStatus is 1.
	 */
	private boolean isPush = false;
	private boolean isBCPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的订单");

		// A push launch overrides the stored role: isBCPush true selects receiving and false
		// selects sending, and both cases write the choice to Config so later non-push launches
		// keep it.
		isPush = getIntent().getBooleanExtra("isPush", false);
		isBCPush = getIntent().getBooleanExtra("isBCPush", false);

		// Users whose verifyStatus is not 1 always get the sending role and no role-switch item in
		// the action bar.
		if (mApp.mUserInfo.verifyStatus == 1) {
			if (isPush) {
				if (isBCPush) {
					Config.getInstance().setCheckedIdentityState(true);
					mFilterItem = this.addActionBarItem(getResources()
							.getString(R.string.mine_receive_order), R.id.filter);
					mAdapter = new TYOrderOfReceiveListAdapter(this, this);
				} else {
					Config.getInstance().setCheckedIdentityState(false);
					mFilterItem = this
							.addActionBarItem(getResources().getString(
									R.string.mine_send_order), R.id.filter);
					mAdapter = new OrderOfReserveListAdapter(this);
				}
			} else {
				if (Config.getInstance().getCheckedIdentityState()) {
					mFilterItem = this.addActionBarItem(getResources()
							.getString(R.string.mine_receive_order), R.id.filter);
					mAdapter = new TYOrderOfReceiveListAdapter(this, this);
				} else {
					mFilterItem = this
							.addActionBarItem(getResources().getString(
									R.string.mine_send_order), R.id.filter);
					mAdapter = new OrderOfReserveListAdapter(this);
				}
			}
		} else {
			Config.getInstance().setCheckedIdentityState(false);
			mAdapter = new OrderOfReserveListAdapter(this);
		}
		Config.getInstance().clearOrder(502);// 清除
		setListAdapter(mAdapter);
		// Starts the filter request; the panel stays hidden until its result is handled.
		registerComponent(0);
		setEmptyView(3);
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				// Every key with the "xorder" prefix reloads the first page with size 10.
				if (key.startsWith("xorder")) {
					refreshDataAsync("1", 0, 10);
				}
			}
		};
		Config.getInstance().registerConfigChangeListener(listener);
	}

	/**
	 * isNewTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context starting the
	 * activity is not an Activity.
	 */
	public static Intent getIntent(Context context, boolean isPush,
			boolean isBCPush, boolean isNewTask) {
		Intent intent = new Intent(context, OrderOfReceiveListActivity.class);
		intent.putExtra("isPush", isPush);
		intent.putExtra("isBCPush", isBCPush);
		if (isNewTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	public int createLayout() {
		return R.layout.activity_order_list;
	}

	@Override
	protected void onResume() {
		// isFinish turns true only after a data refresh result arrives, so a return to this screen
		// reloads page 1 only after the list has loaded at least once.
		if (isFinish) {
			refreshDataAsync("1", 0, 10);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; otherwise the singleton Config would keep
		// notifying this destroyed activity.
		Config.getInstance().unregisterConfigChangeListener(listener);
		super.onDestroy();
	}

	/**
	 * handle title action bar event
	 */
	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {

		// Each popup choice acts only when it differs from the current role: it swaps the adapter,
		// updates the flag and the item description, and reloads page 1.
		case R.id.filter:
			final OrderListPopu popu = OrderListPopu.getInstance(this);
			popu.show(this.getGDActionBar());
			popu.setListener(new OrderListPopu.OnOrderSwithListener() {

				@Override
				public void onItemClicked(View view) {
					switch (view.getId()) {

					case R.id.create_container:
						if (!Config.getInstance().getCheckedIdentityState()) {
							Config.getInstance().setCheckedIdentityState(true);
							mAdapter = new TYOrderOfReceiveListAdapter(
									OrderOfReceiveListActivity.this,
									OrderOfReceiveListActivity.this);
							setListAdapter(mAdapter);
							Config.getInstance().setCheckedIdentityState(true);
							mFilterItem
									.setContentDescription(OrderOfReceiveListActivity.this
											.getResources()
											.getString(
													R.string.mine_receive_order));
							refreshDataAsync("1", 0, 10);
						}
						break;

					case R.id.mine_container:
						if (true == Config.getInstance()
								.getCheckedIdentityState()) {
							Config.getInstance().setCheckedIdentityState(false);
							mAdapter = new OrderOfReserveListAdapter(
									OrderOfReceiveListActivity.this);
							setListAdapter(mAdapter);
							Config.getInstance()
									.setCheckedIdentityState(false);
							mFilterItem
									.setContentDescription(OrderOfReceiveListActivity.this
											.getResources().getString(
													R.string.mine_send_order));
							refreshDataAsync("1", 0, 10);
						}
						break;

					}
				}
			});
			return true;
		}

		return false;
	}

	/**
	 * Hides the panel and requests filters; onNetFinished reveals the panel and listens for filter
	 * changes through onChange.
	 */
	private void registerComponent(int index) {

		fliterPanel = ((FilterView) this.findViewById(R.id.filter));
		fliterPanel.setVisibility(View.INVISIBLE);
		refreshFilterAsync(null);
		// 监听筛选变化
		fliterPanel.setOnChangeListener(this);
	}

	@Override
	protected synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		// The list position is offset by one before indexing the adapter, so tapping position 1
		// reads item 0; the role flag then picks the detail screen.
		String orderId = ((OrderOfReserve) mAdapter.getItem(position - 1)).orderId;
		if (Config.getInstance().getCheckedIdentityState()) {
			startActivity(OrderOfReceiveInfoActivity.getIntent(this, orderId));
		} else {
			startActivity(OrderOfReserveInfoActivity.getIntent(this, orderId));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 已经在onActivityResultInner和子类中被处理
		if (onActivityResultInner(requestCode, resultCode, data)) {
			return;
		}

		if (resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {

		default:
			break;
		}
	}

	@Override
	public Object refreshData(String type, int page, int size) {

		Object result = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			addFilters(params);
			// Must run after addFilters because it reads searchOrderType from the params that
			// addFilters filled.
			getFilter(params);
			// Both roles send the same user id, under mentorId when receiving and under memberId
			// when sending.
			if (Config.getInstance().getCheckedIdentityState()) {
				params.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));
			} else {
				params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			}
			// On any exception the result stays null and is returned to the caller.
			result = mApp.getWebServiceController("demo")
					.listContents(OrderOfReserve.class.getSimpleName(), page,
							size, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean isFinish = false;

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {

		switch (taskId) {

		// Marks that one load has completed so onResume may reload.
		case NET_REQ_REFRESH_DATA:
			isFinish = true;
			super.onNetFinished(taskId, subId, result);
			break;

		case NET_REQ_REFRESH_FILTER:
			// On success the base handler processes the result before the panel gets mFilters, and
			// the content is cached under "OrderFilterList"; on failure the last cached list is
			// used. In both cases the panel is shown with item 3 selected.
			if (result.code == 0
					&& result.mContent != null) {
				super.onNetFinished(taskId, subId, result);
				fliterPanel.setVisibility(View.VISIBLE);

				DataCache.save(result.mContent, "OrderFilterList");
			} else {
				mFilters = DataCache.loadList(Filter.class, "OrderFilterList");
				fliterPanel.setVisibility(View.VISIBLE);
			}
			fliterPanel.setFilters(mFilters);
			fliterPanel.setCurrentItem(3);
			break;

		case 999:// 接单
			// An accept success moves the panel to item 2, code -3 shows a modal reminder, and any
			// other code shows a toast.
			if (result.code == 0) {
				fliterPanel.setCurrentItem(2);
			} else if (result.code == -3) {
				new ReminderDialog(OrderOfReceiveListActivity.this,
						result.msg, "确定", "", false, null).show();
			} else {
				showToast(result.msg);
			}
			break;

		case 985:// 驳回
			// subId is the adapter index of the row; a successful reject sets status 2 and the
			// stored rejectReason.
			if (result.code == 0) {
				OrderOfReserve orderOfReserve = (OrderOfReserve) mAdapter
						.getItem(subId);
				orderOfReserve.status = 2;
				orderOfReserve.rejectReason = rejectReason;
				mAdapter.notifyDataSetChanged();
			} else {
				showToast(result.msg);
			}
			break;

		case 986:// 1.接单后上传包厢号
			if (result.code == 0) {
				OrderOfReserve orderOfReserve = (OrderOfReserve) mAdapter
						.getItem(subId);
				// The server's new status is written to the row first. Status 1 stores the box
				// number and selects item 1, status 2 selects item 3, and status 6 records the
				// cash settlement and costType. Other statuses change only the row's field, with
				// no redraw.
				JsonNode jon = (JsonNode) result.mContent;
				orderOfReserve.status = jon.path("status").asInt();
				int status = jon.path("status").asInt();
				switch (status) {

				case 1:
					orderOfReserve.reserverResult = reserverResult;
					fliterPanel.setCurrentItem(1);
					mAdapter.notifyDataSetChanged();
					break;

				case 2:
					fliterPanel.setCurrentItem(3);
					break;

				case 6:
					orderOfReserve.actuallyPaid = Integer
							.parseInt(consumptionSettlement);
					orderOfReserve.costType = costType;
					mAdapter.notifyDataSetChanged();
					break;

				}
			} else if (result.code == -3) {
				new ReminderDialog(OrderOfReceiveListActivity.this,
						result.msg, "确定", "", false, null).show();
			} else {
				showToast(result.msg);
			}
			break;

		case 991:// 获取预付金额
			// Success stores the prepaid amount and cost type and opens payment unless costType is
			// "2". Code -2 stores the same fields and asks for confirmation. Code -3 updates
			// payStatus (-1 when absent) and status. Other codes are ignored.
			if (result.code == 0) {
				OrderOfReserve orderOfReserve = (OrderOfReserve) mAdapter
						.getItem(subId);
				JsonNode jon = (JsonNode) result.mContent;
				orderOfReserve.actuallyPaid = jon.path("actuallyPaid").asDouble();
				orderOfReserve.costType = jon.path("costType").asText();
				mAdapter.notifyDataSetChanged();
				if (!"2".equals(orderOfReserve.costType)) {
					OrderPayAcitivity.startActivity(
							OrderOfReceiveListActivity.this, orderOfReserve,
							subId);
				}
			} else if (result.code == -2) {
				// 已提醒
				OrderOfReserve orderOfReserve = (OrderOfReserve) mAdapter
						.getItem(subId);
				JsonNode jon = (JsonNode) result.mContent;
				orderOfReserve.actuallyPaid = jon.path("actuallyPaid").asDouble();
				orderOfReserve.costType = jon.path("costType").asText();
				mAdapter.notifyDataSetChanged();
				orderRemaindDialog(orderOfReserve, subId, result.msg);
			} else if (result.code == -3) {
				// 已支付
				OrderOfReserve orderOfReserve = (OrderOfReserve) mAdapter
						.getItem(subId);
				JsonNode jon = (JsonNode) result.mContent;
				orderOfReserve.payStatus = jon.path("payStatus").asInt(-1);
				orderOfReserve.status = jon.path("status").asInt();
				mAdapter.notifyDataSetChanged();
				showToast(result.msg);
			}
			break;

		case 993:// 补贴规则
			if (result.code == 0) {
				AllowanceRelation allowanceRelation = (AllowanceRelation) result.mContent;
				// desc is used only when allowanceRelation.status is 0, otherwise it is empty,
				// which stops the finish reminder from showing. Non-zero result codes are ignored.
				if (isFinishi) {
					showOrderFinishiReminderDialog((allowanceRelation.status == 0) ? allowanceRelation.desc
							: "");
				} else
					showManageOrderDialog(subId,
							(allowanceRelation.status == 0) ? allowanceRelation.desc
									: "");
			}
			break;

		case 996:// 拒绝
			if (result.code == 0) {
				// Removes the row at subId, so the index must still point at the row the request
				// was made for.
				mAdapter.getData().remove(subId);
				mAdapter.notifyDataSetChanged();
			} else {
				showToast(result.msg);
			}
			break;

		case 995:// 完成
			if (result.code == 0) {
				// With search type "4" the finished row stays, marked with status 4; otherwise it
				// is removed.
				if ("4".equals(searchBCType)) {
					((OrderOfReserve) mAdapter.getItem(subId)).status = 4;
				} else
					mAdapter.getData().remove(subId);
				mAdapter.notifyDataSetChanged();
			} else {
				showToast(result.msg);
			}
			break;
		}

	}

	protected static final int ACTIVITY_EVALUATE = 10;
	protected static final int ACTIVITY_PAY = 11;
	protected static final int ACTIVITY_WISH_DETAIL = 12;

	/**
	 * Stores the box number that the task 986 status 1 branch copies into the row.
	 */
	public void setBalconyNumber(int position, String reserverResult) {// 包厢号
		this.reserverResult = reserverResult;
	}

	public void setRejectReason(int rejectReason) {// 驳回原因
		this.rejectReason = rejectReason;
	}

	/**
	 * The amount is kept as a string and later passed to Integer.parseInt, so it must hold integer
	 * digits when status 6 arrives.
	 */
	public void setConsumptionSettlement(String consumptionSettlement,
			String costType) {// 现金
		this.consumptionSettlement = consumptionSettlement;
		this.costType = costType;
	}

	/**
	 * Records isFinishi, then queues task 993 with subId passed through to the result handler; the
	 * request posts rules as "name" to "subsidyRules", and an exception yields a null result.
	 */
	public void subsidyRules(final int subId, final String rules,
			boolean isFinishi) {// 查询制度
		this.isFinishi = isFinishi;
		addTask(993, subId, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				Object object = null;
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("name", rules);
					params.put("wallte_key", "wallte_vallue");
					object = mApp.getWebServiceController("demo").commit(
							"subsidyRules", params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return object;
			}
		});
	}

	/**
	 * OK with non-empty trimmed text stores it in reserverResult and calls acceptOrder with "1"
	 * for the row at subId; empty text only shows a toast.
	 */
	private void showManageOrderDialog(final int subId, String desc) {// 接单弹窗
		new ManageOrderDialog(OrderOfReceiveListActivity.this,
				"请填写预定的包厢（或卡座）号", "", "", false, "", desc,
				new ManageOrderDialog.OnManageOrderClickListener() {

					@Override
					public void onManageOrderClick(View v, EditText et,
							boolean isCost) {
						switch (v.getId()) {
						case R.id.dialog_ok:
							if (!TextUtils.isEmpty(et.getText().toString()
									.trim())) {
								reserverResult = et.getText().toString().trim();
								acceptOrder(subId,
										(OrderOfReserve) mAdapter
												.getItem(subId), "1", "", "",
										String.valueOf(mApp.mUserInfo.memberId),
										et.getText().toString().trim(), "", "",
										"");
							} else {
								showToast("请输入预定的包厢(或卡座)号");
							}
							break;
						}
					}

				}).show();
	}

	private void orderRemaindDialog(final OrderOfReserve orderOfReserve,
			final int subId, String title) {// 付款
		new ReminderDialog(OrderOfReceiveListActivity.this, title, "确定", "取消",
				false, new ReminderDialog.OnReminderClickListener() {

					@Override
					public void onReminderClick(View view) {
						switch (view.getId()) {

						case R.id.dialog_ok:
							// On confirm, cost type "2" calls acceptOrder with "6" and a trailing
							// "1", and other types open the payment screen.
							if ("2".equals(orderOfReserve.costType)) {
								acceptOrder(subId, orderOfReserve, "6", "", "",
										String.valueOf(mApp.mUserInfo.memberId),
										"", "", "", "1");
							} else {
								OrderPayAcitivity.startActivity(
										OrderOfReceiveListActivity.this,
										orderOfReserve, subId);
							}
							break;

						}
					}

				}).show();
	}

	private void showOrderFinishiReminderDialog(String desc) {// 完成
		// An empty desc shows nothing.
		if (!TextUtils.isEmpty(desc))
			new ReminderDialog(OrderOfReceiveListActivity.this, desc, "确认", "",
					false, null).show();
	}

	@Override
	public void onChange(List<Content> list) {

		// Replaces the active filters and reloads page 1.
		mFilters = list;
		refreshDataAsync("1", 0, 10);
	}

	@Override
	public Object refreshFilter(String category) {

		Object result = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Requests filters of type "Order" with page and size 0; the result goes to the
			// NET_REQ_REFRESH_FILTER branch.
			params.put("type", "Order");
			result = mApp.getWebServiceController("demo").listContents(
					Filter.class.getSimpleName(), 0L, 0L, params, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void getFilter(HashMap<String, String> params) {

		// Null when the parameter is absent, and then the "4" comparison is false.
		searchBCType = params.get("searchOrderType");
	}

	/**
	 * Set together with consumptionSettlement and copied into the row on status 6.
	 */
	private String costType;
	private SharedPreferences.OnSharedPreferenceChangeListener listener;

	@Override
	public void onButtonClick(TYOrderInfo orderInfo, View view) {
	}
}
