/*
 * Shows a paged list of members for one of several contexts chosen by mType, each backed by its
 * own web service call in refreshData. onCreate sets the title for the type and requests the first
 * page, whose result the superclass handles under NET_REQ_REFRESH_DATA. Type 0 is the
 * nearby-people view, the only one that sets up a search bar and a filter action item. Tapping a
 * row runs task 987 to fetch the full member record, which is put in the session before the detail
 * screen opens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.FilterContent;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.SearchBar;
import com.bravobex.studio.util.Session;
import com.evrira.ui.BaseListAdapter;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactListActivity extends GDListActivity implements
		View.OnClickListener, SearchBar.onChangeListener {

	/**
	 * Values of mType; 0, handled by the default branches, is the nearby-people list.
	 */
	public static final int TYPE_RELATION = 1;
	public static final int TYPE_MEMTOR = 2;
	public static final int TYPE_COLLECT = 4;
	public static final int TYPE_FRIEND = 5;
	public static final int TYPE_HIGH = 6;
	public static final int TYPE_PROCESS = 7;
	public static final int TYPE_ACCEPT = 8;
	public static final int TYPE_SERVICE = 9;
	public static final int TYPE_BUSINESS = 10;

	/**
	 * Rows per page; the page to request is the adapter count divided by this.
	 */
	private static final int PAGE_SIZE = 10;
    protected ActionBarItem mFilterItem;

    private static final int ACTIVITY_LOGIN = 10;

	private SearchBar searchBar;
	/**
	 * Non-null while a nickname search is active; filters are left out then.
	 */
	String mSearchKey = null;

	BaseListAdapter mAllAdapter;
	BaseListAdapter mSearchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new ContactListAdapter(this, this);
		// Member ids passed in "memberIds" are handed to the adapter as the selected set.
		mAdapter.setSelectedIds(getIntent().getIntegerArrayListExtra("memberIds"));
		setListAdapter(mAdapter);

		switch (mType) {
		case TYPE_RELATION:
			setTitle("人脉圈");
			break;
		case TYPE_COLLECT:
			setTitle("联系人");
			break;
		case TYPE_FRIEND:
			setTitle("我的好友");
			break;
		case TYPE_HIGH:
			setTitle("娱乐大咖");
			break;
		case TYPE_PROCESS:
			setTitle("参加活动的用户");
			break;
		case TYPE_ACCEPT:
			setTitle("认可TA的人");
			break;
		case TYPE_SERVICE:
			setTitle("服务人数");
			break;
		case TYPE_BUSINESS:
			setTitle("场所来过的人");
			break;
		case TYPE_MEMTOR:
			// The advisor list keeps a title already set and only falls back to this label.
			if (TextUtils.isEmpty(mTitle)) {
				setTitle("娱乐顾问");
			}
			break;
		case 0:
			setTitle("附近的人");
			searchBar = (SearchBar) findViewById(R.id.search_bar);
			searchBar.setVisibility(View.VISIBLE);
			searchBar.setOnChangeListener(this);
			searchBar.setHint(" 请输入用户昵称 ");

            mFilterItem = addActionBarItem("筛选", R.id.filter);
			// Filter definitions come from the cache key FiltersOfContactList; the action sheet
			// uses only the first one.
			mFilters = DataCache.loadList(Filter.class, "FiltersOfContactList");
			break;
		default:
			break;
		}

		// The page number is count / PAGE_SIZE: with 0 rows it asks for page 0, with 20 rows page
		// 2.
		refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
	}

	/**
	 * City, latitude and longitude go with every request; the type then picks the service name and
	 * adds its own ids. Any exception is printed and the method returns null.
	 */
	public Object refreshData(String type, final int pageNo, final int pageSize) {
		Object result = null;
		try {
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("cityId", String.valueOf(mApp.mCity.areaId));
			params.put("latitude", String.valueOf(DeviceConfig.latitude));
			params.put("longitude", String.valueOf(DeviceConfig.longitude));

			// Filters and a search key exclude each other: filters are added only when no search
			// is active.
			if (TextUtils.isEmpty(mSearchKey)) {
				addFilters(params);
			}

			switch (mType) {
			case TYPE_FRIEND:
				params.put("memberId", String.valueOf(mMemberId));

				result = mApp.getWebServiceController("demo")
						.listContents(
								"friends",
								pageNo,
								pageSize,
								params,
								false, null);
				break;
			case TYPE_HIGH:
				//查询非导购和销售类别
				params.put("isMentors", "0");
				
				result = mApp.getWebServiceController("demo")
						.listContents(
								"personnearby",
								pageNo,
								pageSize,
								params,
								false, null);
				break;
			case TYPE_PROCESS:
                params.put("partyId", String.valueOf(mProcessId));
                params.put("currentMemberId", String.valueOf(mMemberId));

                result = mApp.getWebServiceController("demo")
						.listContents(
								"process_members",
								pageNo,
								pageSize,
								params,
								false, null);
                break;
			case TYPE_ACCEPT:
				//查看TA的认可度
				params.put("mentorId", String.valueOf(mMemberId));
				// The viewer's id is sent only when logged in.
				if (mApp.isLogined()) {
					params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
				}

				result = mApp.getWebServiceController("demo")
						.listContents(
								"acceptPeople",
								pageNo,
								pageSize,
								params,
								false, null);
				break;
			case TYPE_SERVICE:
				params.put("memberId", String.valueOf(mMemberId));

				result = mApp.getWebServiceController("demo")
						.listContents(
								"servicePeople",
								pageNo,
								pageSize,
								params,
								false, null);
				break;
			case TYPE_BUSINESS:
				//来过此场所的人
				params.put("shopId", String.valueOf(mBusinessId));

				result = mApp.getWebServiceController("demo")
						.listContents(
								"comingPeople",
								pageNo,
								pageSize,
								params,
								false, null);
				break;
			case TYPE_RELATION:
				params.put("memberId", String.valueOf(mMemberId));
				
				result = mApp.getWebServiceController("demo")
						.listContents(
								"relation",
								pageNo,
								pageSize,
								params,
								false, null);
				break;
			case TYPE_MEMTOR:
				// shopId is optional; a non-positive business id lists advisors with no shop
				// restriction.
				if (mBusinessId > 0) {
					params.put("shopId", String.valueOf(mBusinessId));
				}
				
				result = mApp.getWebServiceController("demo")
						.listContents(
								"mentors",
								pageNo,
								pageSize,
								params,
								false, null);
				break;

			default:
				// The nickname search applies only here, to type 0 and any unlisted type.
				if (!TextUtils.isEmpty(mSearchKey)) {
					params.put("nickName", mSearchKey);
				}
				params.put("cityId", String.valueOf(mApp.mCity.areaId));

				result = mApp.getWebServiceController("demo")
						.listContents("personnearby", pageNo, pageSize, params, false, null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
				switch (taskId){
				case NET_REQ_REFRESH_DATA:
					super.onNetFinished(taskId, subId, result);
                    break;
				case 987://跳转到个人详细页面
					// A failed detail fetch is ignored and nothing is shown.
					if (result.code == 0){
						Contact item = (Contact)result.mContent;
						// The full record is stored in the session under "content" before the
						// detail screen starts with the member id and the current business.
						Session.getSession().put("content", item);
						ContactDetailsActivity.startActivity(this, String.valueOf(item.memberId), mBusinessId, mBusinessName);
					}
					break;
				}
			}

	protected synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		// The row id, not the position, indexes the adapter.
		Object item = mAdapter.getItem((int) id);
		Contact content;
		if (item instanceof Favorite) {
			// Favorite rows wrap the member; other rows are Contact objects themselves.
			content = ((Favorite) item).member;
		} else {
			content = (Contact) item;
		}

		final Contact contact = content;
		addTask(987, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				Object object = null;
				try {
					HashMap<String, String> params = new HashMap<String,String>();
					if(mApp.isLogined())
						params.put("myMemberId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("memberId",
							String.valueOf(contact.memberId));
					// Requests one Contact with id -1L, the member being chosen through the
					// memberId param; myMemberId is added only when logged in.
					object = mApp.getWebServiceController("demo")
							.getContent(Contact.class.getSimpleName(), -1L, params, false, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return object;
			}

		});
	}

	public synchronized boolean onEvent(int id) {
        int index = 0;

		switch (id) {
		case R.id.filter:
			// The filter item is added only for type 0, which is also the only type that sets
			// searchBar, used here.
			EditUtil.hideMethod(ContactListActivity.this, searchBar.getEditText());

			List<Object> items = new ArrayList<Object>();
            // index stays 0, so the sheet lists the options of the first filter only.
            Filter filter = (Filter) mFilters.get(index);
			FilterContent item;
			for(Iterator<FilterContent> iterator = filter.content.iterator(); iterator.hasNext();){
				item = iterator.next();
				items.add(new Item(item.vid, item.tag, null, 0));
			}
			final ActionSheet actionSheet = ActionSheet.getInstance(this);
			actionSheet.setItems(items);
			actionSheet.setListener(new ActionSheet.IListener() {
				@Override
				public void onItemClicked(int which, String tag) {
					Filter filter = (Filter) mFilters.get(0);
					// The chosen option is recorded as the filter default before the reload.
					filter.defaultId = which;

					FilterContent item = filter.find(which);
					// An option with an empty value resets the label to the default text.
					if (item != null && !TextUtils.isEmpty(item.value)) {
						mFilterItem.setContentDescription(item.tag);
					} else {
                        mFilterItem.setContentDescription("筛选");
					}
					// 刷新数据
                    refreshDataAsync(null, 0, PAGE_SIZE);
					actionSheet.dismiss();
				}
			});

			actionSheet.show();
			return true;
		default:
			return super.onEvent(id);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results handled by onActivityResultInner and cancelled results are ignored.
		if(onActivityResultInner(requestCode, resultCode, intent)){

		}else if(resultCode == Activity.RESULT_CANCELED){

		}else{
			switch(requestCode){
			case ACTIVITY_LOGIN:
				//登录返回，刷新数据
				refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
				break;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence value) {
		// Only clearing the text reloads, dropping the search; typing alone sends no query until
		// onSearch.
		if(TextUtils.isEmpty(value)){
			mSearchKey = null;
			refreshDataAsync(null, 0, PAGE_SIZE);
		}
	}

	@Override
	public void onSearch(CharSequence value) {
		// A search restarts at page 0, and refreshData skips the filters while it is active.
		mSearchKey = value.toString();
		refreshDataAsync(null, 0, PAGE_SIZE);
	}
}
