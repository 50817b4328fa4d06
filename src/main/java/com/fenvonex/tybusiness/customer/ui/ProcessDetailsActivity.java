/*
 * Shows one party's detail screen. The party comes either from a server fetch by id or from a
 * Party object left in the shared Session. updateUI fills the header and sets the action button
 * from the user's role and the party status. A three-tab pager (members, comments, posts) only
 * decides which adapter backs the activity's single list, and each adapter fetches its first page
 * when it is empty. Every network call is queued with addTask under a request-type constant, and
 * onNetFinished dispatches the results, updating mParty, the button or the current adapter.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.PartyMember;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.fenvonex.tybusiness.customer.wigdet.InputDialog;
import com.fenvonex.tybusiness.customer.wigdet.ListViewForScrollView;
import com.fenvonex.tybusiness.service.DownloadService;
import com.bravobex.studio.util.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evrira.ui.BaseListAdapter;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;
import com.viewpagerindicator.TabPageIndicator;

import greendroid.app.GDListActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 活动详情
 */
public class ProcessDetailsActivity extends GDListActivity implements AdapterView.OnItemClickListener {
	protected static final String TAG = ProcessDetailsActivity.class.getSimpleName();
	/**
	 * Request code that both startDetailActivity overloads pass to startActivityForResult.
	 */
	static final int ACTIVITY_DETAIL = 10;
	/**
	 * Request types for whole-party reads; onNetFinished replaces mParty when either succeeds.
	 */
	static final int NET_REQ_GET_DETAIL = 100;
	static final int NET_REQ_GET_COMMENT = 101;
	/**
	 * Request types for user actions; onNetFinished shows a toast per type and updates local state
	 * on success.
	 */
	private static final int NET_REQ_APPLY = 1;
	private static final int NET_REQ_COMMIT = 2;
	private static final int NET_REQ_FAVOR = 3;
	private static final int NET_REQ_ACCEPT = 4;
	/**
	 * Taken from the "partyId" extra or from the Session party, and used as the filter in every
	 * list request.
	 */
	private int mPartyId;
	/**
	 * Null until the detail fetch succeeds or the Session supplies a party; updateUI and the
	 * action methods dereference it.
	 */
	private Party mParty;
	private View mDetailView;
	private View mBtnSpace;
	private TextView mTipView;
	private Button mBtnAccept;
	private ViewPager pager;
	private IndicatorAdapter mPagerAdapter;
	private ImageWrapper mImageWrapper;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Adapter currently set on the list; refreshData picks its endpoint from this adapter's class,
	 * and onNetFinished matches page results against its tag.
	 */
	private BaseListAdapter mCurAdapter;
	/**
	 * Last tab chosen through setCurrentItem or a successful comment; onItemClick reacts only when
	 * it is 0.
	 */
	private int mPagerPos;
	private ContactPartyMemberListAdapter mContactAdapter;//用户
	private DiscussAdapter mDiscussAdapter;//评论
	private MixedAdapter mDynamicAdapter;//动态
	private int mJoinPersons;
	private boolean isApplied = false;
	private TextView partyReviewsView;
	private int commentNum = 0;
	private ListViewForScrollView partyReviewListView;
	TextView signUpBt;
	/**
	 * Message 0 scrolls the review list to its end; the selection index is the review count plus
	 * one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					partyReviewListView.setSelection(mParty.partyReviews.size()+1);// 定位到评论列表的底部
					break;

				default:
					break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 输入法弹出时平移窗口内容
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// Image loading for the header banner goes through this wrapper in updateUI.
		mImageWrapper = new ImageWrapper(this);

		// The same banner drawable is shown while loading, for an empty URI and on failure, so the
		// header never stays blank; images are cached in memory and on disc.
		mDisplayImageOptions = new DisplayImageOptions.Builder(this).showStubImage(R.drawable.bg_banner)//
				.showImageForEmptyUri(R.drawable.bg_banner)//
				.showImageOnFail(R.drawable.bg_banner)//
				.cacheInMemory()//
				.cacheOnDisc()//
				.build();

		// The item id R.string.share comes back through onEvent, which opens sharing only when the
		// network is connected.
		addActionBarItem("分享", R.string.share);

		mDetailView = findViewById(R.id.process_detail);
		// Kept invisible until updateUI fills it, so empty fields are not shown while the detail
		// loads.
		mDetailView.setVisibility(View.INVISIBLE);

		mContactAdapter = new ContactPartyMemberListAdapter(this, this);
		// Each tag is a numeric string equal to the tab position; refreshDataAsync parses it into
		// the request sub-type, and onNetFinished compares against it.
		mContactAdapter.setTag(String.valueOf(0));
		mDiscussAdapter = new DiscussAdapter(this);
		mDiscussAdapter.setTag(String.valueOf(1));
		mDynamicAdapter = new MixedAdapter(this);
		mDynamicAdapter.setTag(String.valueOf(2));
		// Only a first adapter; setCurrentItem(0) at the end of onCreate swaps in the members
		// adapter.
		setListAdapter(mDiscussAdapter);

		mPagerAdapter = new IndicatorAdapter();
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(mPagerAdapter);
		// A swipe and a tab reselect both call setCurrentItem, so the list adapter follows the tab
		// either way.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				if (ModuleConfig.getInstance().isDebuggable())
					LogUtils.d(TAG, "Scroll onPageScrollStateChanged");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (ModuleConfig.getInstance().isDebuggable())
					LogUtils.d(TAG, "Scroll onPageScrolled");

			}

			@Override
			public void onPageSelected(int postion) {
				setCurrentItem(postion);
			}

		});
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {

			@Override
			public void onTabReselected(int position) {
				setCurrentItem(position);
			}

		});

		// 进入详情方式
		mPartyId = getIntent().getIntExtra("partyId", 0);
		// A positive id from startDetailActivity(Activity, int) triggers a server fetch. Otherwise
		// the Party stored under "party" by the other overload is used directly. If neither is
		// present, mParty stays null and the detail view stays hidden.
		if (mPartyId > 0) {
			getGDActionBar().setTitle("加载中...");
			EmptyView ev = new EmptyView(this);
			ev.setEmptyView(3);

			// The filter argument is null here; the NET_REQ_GET_DETAIL result is handled in
			// onNetFinished, which calls updateUI.
			refreshDetailAsync(NET_REQ_GET_DETAIL, null, mPartyId);
		} else {
			mParty = (Party) Session.getSession().get("party");
			if (mParty != null) {
				// mPartyId is copied from the Session party before setCurrentItem(0), so the
				// members request below carries the right id.
				mPartyId = mParty.partyId;
				updateUI();
			}
		}

		// Runs on both entry paths, so the members list is requested at once; its request needs
		// only mPartyId, not mParty.
		setCurrentItem(0);
	}

	@Override
	public int createLayout() {
		return R.layout.vg_process_detail;
	}

	/**
	 * Requires a non-null mParty. It is called after the detail loads, after a successful accept
	 * and after a successful apply, and it rebuilds every header field and the button state each
	 * time.
	 */
	void updateUI() {
		getGDActionBar().setTitle("活动详情");
		mDetailView.setVisibility(View.VISIBLE);

		ImageView bg = (ImageView) findViewById(R.id.bg_process);
		mImageWrapper.displayImage(mParty.paytyLogo, bg, mDisplayImageOptions, null);//设置图标

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(mParty.title);

		TextView type = (TextView) findViewById(R.id.type);
		// Values 1 to 3 get a label; any other value leaves the text the layout already holds.
		switch (mParty.consumType) {
			case 1:
				type.setText("AA制");
				break;

			case 2:
				type.setText("男A女免");
				break;

			case 3:
				type.setText("我买单");
				break;

			default:
				break;
		}

		TextView address = (TextView) findViewById(R.id.address);
		address.setText(mParty.address);

		TextView time = (TextView) findViewById(R.id.party_time);
		TextView timeo = (TextView) findViewById(R.id.time);
		timeo.setText("活动开始：");
		time.setText(mParty.partyTime);

		TextView endTime = (TextView) findViewById(R.id.end_time);
		TextView end_timeo = (TextView) findViewById(R.id.end_timeo);
		end_timeo.setText("报名截止：");
		endTime.setText(mParty.deadlineStr);

		TextView applied = (TextView) findViewById(R.id.applied_info);
		String str = String.format("已有%s人报名， 男生： %s人  女生： %s人", mParty.joinTotal, mParty.joinMenNum,
				mParty.joinWomenNum);
		applied.setText(str);
		
		// onEvent has cases for both of these ids.
		findViewById(R.id.btn_discuss).setOnClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);

		mBtnSpace = findViewById(R.id.btn_space);
		mTipView = (TextView) findViewById(R.id.tip);
		mBtnAccept = (Button) findViewById(R.id.btn_accept);
		// The click passes the button's tag to onEvent as an event id. Each branch below sets a
		// tag, so the Integer cast always finds one.
		mBtnAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = (Integer) v.getTag();
				onEvent(id);
			}
		});
		// Four cases are handled: no logged-in user, the user's own party, a verified user
		// (verifyStatus 1) on someone else's party, and any other user.
		if (mApp.mUserInfo == null) {
			mBtnAccept.setText("报名参加");
			mBtnAccept.setTag(R.id.process_join);
			mBtnAccept.setVisibility(View.VISIBLE);
			mBtnSpace.setVisibility(View.GONE);
			mTipView.setVisibility(View.GONE);
		} else if (mParty.memberId == mApp.mUserInfo.memberId) {// 我的活动
			mBtnAccept.setText("管理参加用户");
			mBtnAccept.setTag(R.id.process_manage);
			// On the user's own party the manage button is hidden and disabled, so no action
			// button shows.
			mBtnAccept.setVisibility(View.GONE);
			mBtnSpace.setVisibility(View.GONE);
			mTipView.setVisibility(View.GONE);
			mBtnAccept.setEnabled(false);
		} else if (mApp.mUserInfo.verifyStatus == 1 && mApp.mUserInfo.memberId != mParty.memberId) {
			// 领队
			mBtnAccept.setTag(R.id.process_accept);

			// Status 2 shows the "accepted" tip and status 3 the "taken by someone else" tip. Any
			// other status falls back to the join tag, so verified users can still sign up.
			switch (mParty.status) {
				case 2:
					mBtnAccept.setVisibility(View.GONE);
					mBtnSpace.setVisibility(View.VISIBLE);
					mTipView.setVisibility(View.VISIBLE);
					mTipView.setText("已接单");
					break;

				case 3:
					mBtnAccept.setVisibility(View.GONE);
					mBtnSpace.setVisibility(View.VISIBLE);
					mTipView.setVisibility(View.VISIBLE);
					mTipView.setText("已被抢单");
					break;

				default:
					mBtnAccept.setText("报名参加");
					mBtnAccept.setTag(R.id.process_join);
					mBtnAccept.setVisibility(View.VISIBLE);
					mBtnSpace.setVisibility(View.GONE);
					mTipView.setVisibility(View.GONE);
					break;
			}

		} else {// 普通用户
			mBtnAccept.setTag(R.id.process_join);
			// For ordinary users status 3 means sign-up has closed. A joined user still keeps the
			// join tag, and onEvent then only shows a toast.
			if (mParty.status == 3) {
				mBtnAccept.setVisibility(View.GONE);
				mBtnSpace.setVisibility(View.VISIBLE);
				mTipView.setVisibility(View.VISIBLE);
				mTipView.setText("报名截止");
			} else if ("1".equals(mParty.hasJoin)) {
				mBtnAccept.setVisibility(View.VISIBLE);
				mBtnAccept.setText("已报名");
				mBtnSpace.setVisibility(View.GONE);
				mTipView.setVisibility(View.GONE);
			} else {
				mBtnAccept.setText("报名参加");
				mBtnAccept.setVisibility(View.VISIBLE);
				mBtnSpace.setVisibility(View.GONE);
				mTipView.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Compares the logged-in user's memberId with the party owner's; mUserInfo must be non-null.
	 */
	private boolean isMyGroup() {// 判断是不是自己创建的活动
		if (mApp.mUserInfo.memberId == (Integer.valueOf(mParty.memberId))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Linear scan of partyMembers for the current user's memberId; needs non-null partyMembers and
	 * mUserInfo.
	 */
	private boolean isApplied() {// 判断是否加入该活动
		for (int i = 0; i < mParty.partyMembers.size(); i++) {
			Contact contact = mParty.partyMembers.get(i);
			if (contact.memberId == mApp.mUserInfo.memberId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the matching member's isAccept value, or 3 when the current user is not in
	 * partyMembers.
	 */
	private int isAccepted() {// 是否已接单
		for (int i = 0; i < mParty.partyMembers.size(); i++) {
			Contact contact = mParty.partyMembers.get(i);
			if (contact.memberId == mApp.mUserInfo.memberId) {
				return contact.isAccept;
			}
		}
		return 3;
	}

	/**
	 * Null or empty text only shows a toast and sends nothing. Otherwise a "commit" request goes
	 * out with infoType "1", the same type the comments list is queried with in refreshData. Any
	 * exception is printed and the runner returns null.
	 */
	void commitDiscuss(final String content) {// 提交评论
		if (content == null || content.isEmpty()) {
			showToast("请输入您的意见");
		} else {
			addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
				@Override
				public Object onNetRequire(ResponseResult preResponse) {
					Object o = null;
					try {
						RoadApp app = (RoadApp) RoadApp.getApplication();
						WebServiceController rc = (WebServiceController) RoadApp.getApplication()
								.getWebServiceController("demo");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("memberId", String.valueOf(app.mUserInfo.memberId));
						params.put("content", content);
						params.put("infoType", "1");
						// An empty replyReviewId is sent, so the text is posted as a comment on
						// the party itself.
						params.put("replyReviewId", "");
						params.put("infoId", String.valueOf(mParty.partyId));
						o = rc.commit("commit", params, false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return o;
				}
			});
		}

	}

	/**
	 * Sends the user id, party id, joinPersons (onEvent always passes 1) and isMaster "0". On
	 * success, onNetFinished sets hasJoin and refreshes the members list.
	 */
	void commitApply(final String content, final int joinPersons) {// 报名参加
		addTask(NET_REQ_APPLY, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult preResponse) {
				Object o = null;
				try {
					WebServiceController rc = (WebServiceController) RoadApp.getApplication().getWebServiceController(
							"demo");
					HashMap<String, String> params = new HashMap<String, String>();

					params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("partyId", String.valueOf(mParty.partyId));
					params.put("joinNum", String.valueOf(joinPersons));
					params.put("isMaster", "0");

					o = rc.commit("apply", params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return o;
			}
		});

	}

	/**
	 * Favourites use infoType "2", unlike comments, which use "1"; the result only produces a
	 * toast.
	 */
	void favorData(final String content) {// 收藏

		addTask(NET_REQ_FAVOR, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult preResponse) {
				Object o = null;
				try {
					WebServiceController rc = (WebServiceController) RoadApp.getApplication().getWebServiceController(
							"demo");
					HashMap<String, String> params = new HashMap<String, String>();

					params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("infoId", String.valueOf(mParty.partyId));
					params.put("infoType", "2");// 收藏type 2
					o = rc.commit("Favor", params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return o;
			}
		});

	}

	@Override
	public boolean onEvent(int id) {
		switch (id) {
			case R.string.share:
				if (NetTools.isConnect(ProcessDetailsActivity.this)) {
					showShare();
				} else {
					showToast("请检查网络是否连接");
				}

				break;

			case R.id.btn_discuss:
				// When login returns false the event is consumed and nothing more happens here.
				if (!mApp.login(ProcessDetailsActivity.this, id)) {// 如果未登录
					return true;
				}
				InputDialog dialog = new InputDialog(this);
				dialog.show();
				dialog.setTitle("编辑评论内容");
				// Comments are capped at 140 characters at input time.
				dialog.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
				dialog.setOnCommitListener(new InputDialog.OnCommitListener() {

					@Override
					public void onCommit(DialogInterface dlg, String input) {
						// commitDiscuss checks for empty text itself, so the dialog closes even
						// when only the toast is shown.
						commitDiscuss(input);
						dlg.dismiss();
					}
				});

				break;

			case R.id.process_join:// 报名参加
				if (!mApp.login(ProcessDetailsActivity.this, id)) {// 如果未登录
					return true;
				}
				// 如果已报名则只提示
				if (mParty != null) {
					if ("1".equals(mParty.hasJoin)) {
						showToast("您已报名");
					} else {
						commitApply(null, 1);
					}
				}
				break;
			case R.id.process_manage:// 管理参加用户

				Intent intent = new Intent(this, ContactChooseListActivity.class);
				intent.putExtra("type", 7);
				// The receiving screen gets the party id under the key "processId".
				intent.putExtra("processId", mParty.partyId);
				ProcessDetailsActivity.this.startActivity(intent);
				break;

			case R.id.btn_publish:
				if (!mApp.login(ProcessDetailsActivity.this, id)) {// 如果未登录
					return true;
				}
				DynamicEditActivity.startActivity(ProcessDetailsActivity.this,mParty);
				break;

			// Reads the inline feedback field, if the layout has it, and takes the same path as
			// the dialog.
			case R.id.commit:
				EditText editText = (EditText) findViewById(R.id.index_message_idea_feedback);
				String ideaStr = editText.getText().toString();
				commitDiscuss(ideaStr);
				break;

			case R.id.process_accept:// 去接单
				commitAccept();
				break;
			// The accept button's own id needs no action, because its clicks are routed by tag.
			case R.id.btn_accept:
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Sends the current user as mentorId. On success, onNetFinished sets the status to 2 locally,
	 * so updateUI shows the "accepted" tip without a new fetch.
	 */
	private void commitAccept() {// 去接单

		addTask(NET_REQ_ACCEPT, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult preResponse) {
				Object o = null;
				try {
					WebServiceController rc = (WebServiceController) RoadApp.getApplication().getWebServiceController(
							"demo");
					HashMap<String, String> params = new HashMap<String, String>();

					params.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("partyId", String.valueOf(mParty.partyId));

					o = rc.commit("acceptParty", params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return o;
			}

		});
	}

	// 分享
	private void showShare() {

		// Sharing needs the party title and id, so it stops while the detail has not loaded.
		if (mParty == null) {
			return;
		}
		// The image download does network I/O, which Android does not allow on the main thread, so
		// it runs on a worker thread. The share UI is then built back on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				List<String> images = mParty.getImages();
				if (images != null && images.size() > 0) {
					String imgUrl = images.get(0);
					LogUtils.v("prilenix", "share image url:" + imgUrl);
					// The cap passed to decodeBitmap is 150 * 1024 = 153600 pixels.
					DownloadFromUrl(imgUrl, 150 * 1024);// 下载第一张图片
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ShareSDK.initSDK(ProcessDetailsActivity.this);
						OnekeyShare oks = new OnekeyShare();
						// 隐藏站点
						oks.addHiddenPlatform("SinaWeibo");
						oks.addHiddenPlatform("QZone");
						oks.addHiddenPlatform("QQ");
						// 关闭sso授权
						oks.disableSSOWhenAuthorize();

						// The shared link is the web service base URL, the shareindex.action path
						// and this party's id.
						String titleUrl = mApp.getWebServiceController("demo").getUrl() + "/shareindex.action?partyId="
								+ mParty.partyId;
						String imageUrl = "http://pp.myapp.com/ma_icon/0/icon_10387582_21211241_1433386218/96";
						String title = "雷风旅行";
						String text = "我在雷风旅行发起了活动邀请你加入:[" + mParty.title + "]";
						oks.setTitle(title);
						// 自定义的文本
						oks.setText(text);
						// 网络图片的url
						oks.setImageUrl(imageUrl);
						oks.setUrl(titleUrl);
						// 启动分享GUI
						oks.show(ProcessDetailsActivity.this);
					}
				});
			}
		}).start();

	}

	/**
	 * Stores the party in the Session under "party", where onCreate looks for it when no "partyId"
	 * extra is present. A null item starts nothing.
	 */
	public static void startDetailActivity(Activity from, Party item) {
		if (item != null) {
			Session.getSession().put("party", item);
			Intent intent = new Intent(from, ProcessDetailsActivity.class);
			from.startActivityForResult(intent, ACTIVITY_DETAIL);
		}
	}

	/**
	 * Ids of zero or below are ignored; a positive id makes onCreate fetch the detail from the
	 * server.
	 */
	public static void startDetailActivity(Activity from, int partyId) {
		if (partyId > 0) {
			Intent intent = new Intent(from, ProcessDetailsActivity.class);
			intent.putExtra("partyId", partyId);
			from.startActivityForResult(intent, ACTIVITY_DETAIL);
		}
	}

	/**
	 * Saves the file under an "xmls" folder on external storage, named by
	 * DownloadService.getFileName from the URL path. It then decodes the file into a bitmap within
	 * maxPixels and returns what ImageHelper.saveImage returns. Any IOException, including a
	 * malformed URL, is logged and null is returned.
	 */
	public String DownloadFromUrl(String DownloadUrl, int maxPixels) {

		try {
			File root = Environment.getExternalStorageDirectory();
			File dir = new File(root.getAbsolutePath() + "/xmls");
			if (dir.exists() == false) {
				dir.mkdirs();
			}
			URL url = new URL(DownloadUrl);
			String fileName = DownloadService.getFileName(url.getFile());
			File file = new File(dir, fileName);

			long startTime = System.currentTimeMillis();
			LogUtils.d("DownloadManager", "download begining");
			LogUtils.d("DownloadManager", "download url:" + url);
			LogUtils.d("DownloadManager", "downloaded file name:" + fileName);

			/*
			 * Open a connection to that URL.
			 */
			URLConnection ucon = url.openConnection();

			/*
			 * Define InputStreams to read from the URLConnection.
			 */
			InputStream is = ucon.getInputStream();
			// The whole body is held in memory, one byte at a time, in a buffer that starts at
			// 5000 bytes and grows, before anything is written to disk.
			ByteArrayBuffer baf = new ByteArrayBuffer(5000);
			try {
				BufferedInputStream bis = new BufferedInputStream(is);

				/*
				 * Read bytes to the Buffer until there is nothing more to read(-1).
				 */
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
			} finally {
				// Closing the raw stream in finally also releases it when a read fails partway.
				is.close();
			}

			/* Write the bytes read to the file. */
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(baf.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
			// Whole seconds by integer division, so a download under one second logs 0.
			LogUtils.d("DownloadManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");

			String pat = file.getAbsolutePath();
			Uri uri = Uri.fromFile(new File(pat));
			return ImageHelper.saveImage(ImageHelper.decodeBitmap(this.getContentResolver(), uri, maxPixels));
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.d("DownloadManager", "Error: " + e);
		}

		return null;

	}
	



	/**
	 * Treats a null review list as zero reviews and writes the count into the partyReviews_num
	 * string resource.
	 */
	private void setPartyReviewsNum() {
		if (mParty.partyReviews==null) {
			commentNum=0;
		}else {
			commentNum=mParty.partyReviews.size();
		}
		String partyReviewsNum = getResources().getString(R.string.partyReviews_num, "" + commentNum);
		 partyReviewsView.setText(partyReviewsNum);
	}



	/**
	 * Positions 0 to 2 select the members, comments or posts adapter; any other position keeps the
	 * previous adapter. The first page (pageNo 0, size 10) is requested only when that adapter is
	 * empty, so going back to a loaded tab shows its cached rows without a request.
	 */
	public void setCurrentItem(int position) {
		mPagerPos = position;
		setEmptyView(3);
		switch (position) {

			case 0:
				mCurAdapter = mContactAdapter;
				break;
			case 1:
				mCurAdapter = mDiscussAdapter;
				break;
			case 2:
				mCurAdapter = mDynamicAdapter;
				break;
			default:
				break;
		}
		setListAdapter(mCurAdapter);
		// Set again on every switch because setListAdapter is called each time; onItemClick then
		// decides by mPagerPos.
		getListView().setOnItemClickListener(this);
		if (mCurAdapter.getCount() == 0) {
			refreshDataAsync(mCurAdapter.getTag(), 0, 10);
		}
	}

	@Override
	public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
		// The adapter tag is parsed as an int for the sub-type, so tags must stay numeric strings
		// like the "0", "1" and "2" set in onCreate; anything else throws NumberFormatException.
		// The sub-type is the tag plus one, as a pull to refresh comes with sub-type 0.
		addTask(NET_REQ_REFRESH_DATA, Integer.valueOf(type) + 1, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult preResponse) {
				return refreshData(type, pageNo, pageSize);
			}

		});

	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object o = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();

			if (mCurAdapter instanceof ContactPartyMemberListAdapter) {// 用户
																		// 加载partyMembers
																		// 数据
				params.put("partyId", String.valueOf(mPartyId));
				o = mApp.getWebServiceController("demo").listContents("process_members", (pageNo), pageSize, params,
						false, null);
			} else if (mCurAdapter instanceof DiscussAdapter) {// 评论
				params.put("infoId", String.valueOf(mPartyId));
				params.put("infoType", "1");
				o = mApp.getWebServiceController("demo").listContents("process_discuss", (pageNo), pageSize, params,
						false, null);
			} else if (mCurAdapter instanceof MixedAdapter) {// 动态
				params.put("partyId", String.valueOf(mPartyId));
				o = mApp.getWebServiceController("demo").listContents(Dynamic.class.getSimpleName(), (pageNo),
						pageSize, params, false, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * reqType picks which onNetFinished case handles the fetched Party, NET_REQ_GET_DETAIL or
	 * NET_REQ_GET_COMMENT.
	 */
	void refreshDetailAsync(int reqType, final String filter, final int partyId) {
		addTask(reqType, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult preResponse) {
				return refreshDetail(filter, partyId);
			}

		});
	}

	/**
	 * Adds currentMemberId only when a user is logged in. The content type sent is Party's simple
	 * class name, and any exception is printed and yields null.
	 */
	Object refreshDetail(String filter, int partyId) {
		Object o = null;
		try {
			Map<String, String> params = new HashMap<String, String>();

			params.put("partyId", String.valueOf(partyId));
			if (mApp.mUserInfo != null) {
				params.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
			}
			o = mApp.getWebServiceController("demo").getContent(Party.class.getSimpleName(), partyId, params, false,
					null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public synchronized void onNetFinished(int reqType, int reqSubType, ResponseResult result) {
		switch (reqType) {

			case NET_REQ_ACCEPT:
				if (result.code == 0) {
					showToast("您已成功抢单");
					mParty.status = 2;
					updateUI();
				} else {
					showToast(result.msg);
				}
				break;

			case NET_REQ_FAVOR:
				if (result.code == 0) {
					showToast("亲，收藏成功，谢谢！");
				} else {
					showToast(result.msg);
				}
				break;
			case NET_REQ_APPLY:
				if (result.code == 0) {
					showToast("您已成功报名");
					// Marks the party as joined locally. If the members tab is showing, its first
					// page is reloaded so the new member appears. Otherwise the members adapter is
					// cleared, so the next setCurrentItem(0) sees it empty and fetches again.
					mParty.hasJoin = "1";
					if (mCurAdapter == mContactAdapter) {
						refreshDataAsync("0", 0, 10);
					} else {
						mContactAdapter.clear();
					}
					updateUI();
					// Overrides the label updateUI picks for verified users, whose fallback branch
					// would otherwise still read "报名参加".
					mBtnAccept.setText("已报名");
				} else {
					showToast(result.msg);
				}

				break;

			case NET_REQ_COMMIT:
				if (result.code == 0) {
					showToast("亲，评论成功，谢谢！");
					// The adapter swap and reload are done here directly because setCurrentItem
					// only fetches when the adapter is empty. Without them an already loaded
					// comments tab would not show the new comment.
					pager.setCurrentItem(1);
					mPagerPos = 1;
					setEmptyView(3);
					mCurAdapter = mDiscussAdapter;
					setListAdapter(mCurAdapter);
					refreshDataAsync(mCurAdapter.getTag(), 0, 10);
				} else {
					showToast(result.msg);
				}

				break;

			// Success replaces the party and calls updateUI, which makes the detail view visible
			// and retitles the action bar.
			case NET_REQ_GET_DETAIL:
				if (result.code == 0) {
					mParty = (Party) result.mContent;
					updateUI();
				} else {
					showToast(result.msg);
				}
				break;

			case NET_REQ_GET_COMMENT:
				if (result.code == 0) {
					// Replaces the party without calling updateUI, so the header keeps showing the
					// previous values.
					mParty = (Party) result.mContent;
				} else {
					showToast(result.msg);
				}
				break;

			case NET_REQ_REFRESH_DATA:
				// Sub-type 0 is always accepted. Any other result must match the current tab, by
				// comparing sub-type minus one with the current tag. For example, a members
				// request (tag "0", sub-type 1) that returns after the user moved to comments (tag
				// "1") compares "0" with "1" and is dropped.
				if (reqSubType != 0 && !String.valueOf(reqSubType - 1).equals(mCurAdapter.getTag())) {
					break;
				}

				if (result.code == 0) {
					if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
						final PageInfo pageInfo = (PageInfo) result.mAppendInfo;
						// A page whose index is 1 replaces the rows; any other page is appended.
						if (pageInfo.index == 1) {
							mCurAdapter.clear();
						}
					}

					if (result.mContent != null) {
						mCurAdapter.addItem((List) result.mContent);
					}

					setEmptyView(2);

					if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
						final PageInfo pageInfo = (PageInfo) result.mAppendInfo;
						// The list view gets Integer.MAX_VALUE while more pages exist and
						// Integer.MIN_VALUE after the last one. Without page info it gets the
						// adapter's real count.
						if (pageInfo.hasNextPage) {
							getListView().setItemCount(Integer.MAX_VALUE);
						} else {
							getListView().setItemCount(Integer.MIN_VALUE);
						}
					} else {
						getListView().setItemCount(mCurAdapter.getCount());
					}
				} else {
					setEmptyView(2);
					showToast(result.msg);
				}
				break;

			// reqSubType is used as the adapter position of the Dynamic whose praise flag and
			// count are copied from the returned Praise. The list is then redrawn.
			case 983:
				if (result.code == 0) {
					Praise item = (Praise) result.mContent;
					Dynamic dy = (Dynamic) mCurAdapter.getItem(reqSubType);
					dy.isPraised = item.isPraised;
					dy.praisetCount = item.praisetCount;
					mCurAdapter.notifyDataSetChanged();
				} else {
					showToast(result.msg);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (mPagerPos) {
			case 0:// 用户

				// The click position is reduced by one before the lookup, so list position 1 maps
				// to member 0.
				PartyMember member = (PartyMember) mCurAdapter.getItem(position - 1);
				ContactDetailsActivity.startDetailActivity(this, member.memberId, member.nickname, false, 0, "");
				break;

			default:
				break;
		}
	}

	/**
	 * Builds three blank placeholder views, one per title, so the pager and TabPageIndicator have
	 * pages to show. The visible rows come from the activity's list, whose adapter setCurrentItem
	 * swaps.
	 */
	class IndicatorAdapter extends PagerAdapter {
		CharSequence mTitle[] = { "报名用户", "评论", "活动现场" };
		CharSequence mTag[] = { "0", "1", "2" };
		private List<View> mListViews = new ArrayList<View>();

		IndicatorAdapter() {
			for (int i = 0; i < getCount(); i++) {
				View view = new View(ProcessDetailsActivity.this);
				mListViews.add(view);
			}
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the three titles.
			return mTitle[position % mTitle.length];
		}

		/**
		 * Mirrors the "0", "1" and "2" tags given to the list adapters in onCreate.
		 */
		public CharSequence getPageTag(int position) {
			return mTag[position % mTitle.length];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the cached view for that position and returns that same view, so the identity
			// check in isViewFromObject matches it.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
	}
}
