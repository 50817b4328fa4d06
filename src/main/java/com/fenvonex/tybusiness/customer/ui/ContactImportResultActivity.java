/*
 * Reads the phone's contacts, uploads their names and numbers for the logged-in member, and splits
 * the reply into two groups shown in an expandable list. onCreate fills mContactList from the
 * contacts provider, then queues task 984, whose worker calls refreshData. onNetFinished stores
 * the server's matches in mMatchedList and calls refreshList. refreshList derives mFavoriteList
 * (matched members not yet followed) and mInviteList (numbers the server did not match).
 * ContactAdapter renders those two lists as groups, with a follow or invite button on each row.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.parser.ContentListParser;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.bravobex.studio.util.StringUtil;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListItem;
import com.evrira.util.ImageHelper;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

import greendroid.app.GDExpandableListActivity;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 * @title 手机通讯录列表导入结果
 *
 */
public class ContactImportResultActivity extends GDExpandableListActivity {
	/**
	 * Column order here fixes the cursor indexes below: display name at 0 and number at 1, so
	 * changing one requires changing the other.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER
	};
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;

	ContactAdapter mAdapter;

	/**
	 * Local contacts, each a Contact whose nickName holds the display name and whose userCode
	 * holds the formatted phone number.
	 */
	private List<Content> mContactList = new ArrayList<Content>();
	/**
	 * Members the server matched from the upload; cleared and refilled on each successful reply.
	 */
	private List<Content> mMatchedList = new ArrayList<Content>();
	private List<Content> mInviteList = new ArrayList<Content>(); //尚未注册，可邀请
	private List<Content> mFavoriteList = new ArrayList<Content>(); //已注册但未关注

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("添加通讯录好友");

		// 获取手机联系人
		getPhoneContacts();

		// The import flag is set as soon as contacts are read, before the upload result is known.
		Config.getInstance().setIsImported(true);

		// refreshData ignores these arguments and always sends the whole contact list in one
		// request.
		refreshDataAsync(null, 0, 10);

		// The adapter starts with empty groups and is refreshed from refreshList once the upload
		// returns.
		mAdapter = new ContactAdapter(this);
		setListAdapter(mAdapter);

		// With the indicator removed the header text is the only group marker; groups are expanded
		// in code in getGroupView.
		getExpandableListView().setGroupIndicator(null);
	}

	@Override
	public int createLayout() {
		return R.layout.vg_mixed_main;
	}


	/**
	 * Queues task id 984; its result comes back through onNetFinished under the same id.
	 */
	void refreshDataAsync(String type, final int pageNo, final int pageSize) {
		addTask(984, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				return refreshData(type, pageNo, pageSize);
			}
		});
	}

	/**
	 * Serialises every local contact into a JSON array such as
	 * [{"contact":"Ann","mobile":"13800000000"}] and posts it with the member id to uploadContact,
	 * parsing the reply as a list of Content. Any exception is printed and yields null.
	 */
	Object refreshData(String type, final int pageNo, final int pageSize) {
		Object result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			StringWriter sw = new StringWriter(); 
			try {
				JsonGenerator jg = mapper.getJsonFactory().createJsonGenerator(sw);
				jg.writeStartArray();
				for (Content content : mContactList) {
					Contact item = (Contact)content;
					jg.writeStartObject();
					jg.writeStringField("contact", item.nickName);
					// userCode carries the formatted phone number, so the server matches members
					// on it.
					jg.writeStringField("mobile", item.userCode); //采用编号字段发送电话号码
					jg.writeEndObject();
				}
				jg.writeEndArray();
				// Closing flushes the generator into sw; without it the string read below could be
				// incomplete.
				jg.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			HashMap<String, String> params = new HashMap<String,String>();
			params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			params.put("contact", sw.toString());

			result = mApp.getWebServiceController("demo")
					.commit(
							"uploadContact",
							params,
							false,
							new ContentListParser<Content>());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Walks every phone-number row, so a contact with several numbers yields one entry per number.
	 */
	private void getPhoneContacts() {  
		ContentResolver resolver = getContentResolver();  

		// 获取手机联系人  
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);  

		if(phoneCursor != null){  
			while(phoneCursor.moveToNext()){  

				//得到手机号码  
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);  
				//当手机号码为空的或者为空字段 跳过当前循环  
				if(TextUtils.isEmpty(phoneNumber))  
					continue;
				// 格式化手机号码
				phoneNumber = StringUtil.phoneNumberFormat(phoneNumber);
				// Numbers the formatter rejects by returning null are dropped.
				if(phoneNumber == null)
					continue;

				//得到联系人名称  
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);  

				Contact bean = new Contact();
				bean.nickName = contactName;  
				bean.userCode = phoneNumber;  
				mContactList.add(bean);
			}  

			// The cursor is closed only after all rows are read.
			phoneCursor.close();  
		} 
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case 984:
			// Code 0 means success; any other code only shows the message and leaves both display
			// lists unchanged.
			if (result.code == 0) {
				mMatchedList.clear();
				// A non-list payload leaves mMatchedList empty, so every contact then lands in the
				// invite group.
				if (result.mContent instanceof List<?>) {
					mMatchedList.addAll((List<Content>) result.mContent);
				}

				refreshList();
			} else {
				showToast(result.msg);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds both display lists. Example: contacts with numbers A, B and C and a reply holding B
	 * with isCollected 0 give invite list [A, C] and favorite list [B], with B's trueName taken
	 * from the local entry for B.
	 */
	private void refreshList() {
		mFavoriteList.clear();
		mInviteList.clear();

		Comparator comp = new SortComparator();
		// 二分查找要求列表按号码排序
		Collections.sort(mContactList, comp);
		Collections.sort(mMatchedList, comp);
		for (Content content : mContactList) {
			// A negative index means no matched member has this number.
			int index = Collections.binarySearch(mMatchedList, content, comp);
			if (index < 0) {
				//未参与互动的好友
				mInviteList.add(content);
			}
		}
		//由于通讯录汇总的数据并未参与互动，因此忽略此部分数据

		//参与互动但并非登录用户好友
		for (Content content : mMatchedList) {
			Contact item = (Contact)content;
			// Members with isCollected 1 are left out of both groups.
			if (item.isCollected != 1) {
				int index = Collections.binarySearch(mContactList, item, comp);
				if (index >= 0) {
					Contact friend = (Contact)mContactList.get(index);
					// trueName is overwritten with the phone-book name stored under the same
					// number.
					item.trueName = friend.nickName;
				}

				mFavoriteList.add(item);
			}
		}

		mAdapter.notifyDataSetChanged();
	}

	public class SortComparator implements Comparator {  
		public int compare(Object lhs, Object rhs) { // 强制转化类型  
			Contact left = (Contact) lhs;  
			Contact right = (Contact) rhs;  

			// Lexicographic comparison of userCode, so "13800000001" sorts before "13900000000";
			// both binarySearch calls depend on this exact ordering.
			return left.userCode.compareTo(right.userCode);
		}
	}

	/**
	 * Maps group position 0 to mFavoriteList and 1 to mInviteList; when favorites are empty,
	 * position 0 shows the invite group instead, so an empty group is never displayed.
	 */
	class ContactAdapter extends BaseExpandableListAdapter{
		protected LayoutInflater mInflater = null;
		Context mContext;

		public ContactAdapter(Activity context) {
			this.mContext = context;
			this.mInflater = context.getLayoutInflater();
			mImageWrapper = new ImageWrapper(ContactImportResultActivity.this, ImageHelper
					.initImageOptions(mContext, ViewUtils.dpToPx(context, 6), 100));
		}

		public ImageWrapper mImageWrapper;

		public boolean isExpandableChild(int groupPosition, int childPosition) {
			return false;
		}

		public void setExpandedGroup(int groupPosition) {
			notifyDataSetChanged();
		}

		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Example: with no favorites and 3 invites, group 0 counts 0, falls through to position 1
		 * and reports 3.
		 */
		public int getChildrenCount(int groupPosition) {
			int count = getChildrenCountInner(groupPosition);
			if (count == 0) {
				count = getChildrenCountInner(groupPosition + 1);
			}
			LogUtils.d(TAG, groupPosition + " child count:" + count);
			return count;
		}

		public int getChildrenCountInner(int groupPosition) {
			return groupPosition == 0 ? mFavoriteList.size() :
				mInviteList.size();
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Same remapping as getChildrenCount, so each row comes from the list its header
			// describes.
			int groupPos = getChildrenCountInner(groupPosition) == 0 ? groupPosition + 1 :
				groupPosition;

			Content content = null;
			if (groupPos == 0) {
				if ((convertView == null) || !(convertView instanceof ContactListItemOfPhone)){
					convertView = new ContactListItemOfPhone(mContext, mImageWrapper);
				}

				final Button btn = (Button)convertView.findViewById(R.id.btn_invite);
				btn.setText("关 注");

				content = mFavoriteList.get(childPosition);
				// The contact rides on the button tag, so the click acts on the row's current
				// member even after the view is recycled.
				btn.setTag(content);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						favarite((Contact)v.getTag());
						// The label changes at once, without waiting for the follow result.
						btn.setText("已关注");
					}
				});
			} else {
				if ((convertView == null) || !(convertView instanceof ContactListItemOfPhone)){
					convertView = new ContactListItemOfPhone(mContext, mImageWrapper);
				}

				final Button btn = (Button)convertView.findViewById(R.id.btn_invite);
				btn.setText("邀 请");

				content = mInviteList.get(childPosition); 
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the SMS composer addressed to this contact's number, with an
						// invite text carrying the current member id.
						Uri uri = Uri.parse("smsto:" + ((Contact)mInviteList.get(childPosition)).userCode); 
						Intent it = new Intent(Intent.ACTION_SENDTO, uri); 
						it.putExtra("sms_body", "我在用雷风旅行邀请你派对，人多更优惠，快来参加我的活动吧！(http://invite.example/V36/app/normaluser.html?memberId=" + mApp.mUserInfo.memberId + ")");
						startActivity(it); 
					}
				}); 
			}

			((BaseListItem)convertView).bind(mContext, content);
			return convertView;
		}

		public Object getGroup(int groupPosition) {
			return null;
		}

		/**
		 * Counts only the non-empty lists, from 0 to 2; with none, the empty view is shown with
		 * argument 2.
		 */
		public int getGroupCount() {
			int count = 0;
			if (getChildrenCountInner(0) > 0) {
				count++;
			}
			if (getChildrenCountInner(1) > 0) {
				count++;
			}
			if (count == 0) {
				setEmptyView(2);
			}
			LogUtils.d(TAG, "group count:" + count);

			return count;
		}

		public long getGroupId(int groupPosition) {
			LogUtils.d(TAG, "group id:" + groupPosition);
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			int groupPos = groupPosition;

			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.menu_row_category, parent, false);

			// An empty favorite list makes position 0 show the invite header, matching the
			// remapped children.
			int count = getChildrenCountInner(groupPos);
			if (count == 0) {
				groupPos = groupPosition + 1;
			}

			String text = null;
			if (groupPos == 0) {
				text = getChildrenCountInner(0) + "个好友待添加";
				((TextView)convertView).setText(text);
				if (count == 0) {
					groupPos++;
					text = getChildrenCountInner(1) + "个好友可邀请";
					((TextView)convertView).setText(text);
				}
			} else {
				text = getChildrenCountInner(1) + "个好友可邀请";
			}

			((TextView)convertView).setText(text);

			ExpandableListView elv = (ExpandableListView) parent;
			// Each group is expanded as soon as its header is drawn, so its rows show without a
			// tap.
			elv.expandGroup(groupPosition);

			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Empties only the source lists; the two display lists keep their rows until refreshList
		 * runs again.
		 */
		public void clear() {
			mContactList.clear();
			mMatchedList.clear();
			notifyDataSetChanged();
		}
	}
}
