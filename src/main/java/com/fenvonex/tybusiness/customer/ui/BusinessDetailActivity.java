/*
 * Shows one venue's detail screen: a list header with logo, type, average price, opening hours,
 * favorite state, address and mentor avatars, above a list of the venue's entertainment entries.
 * The venue arrives either as an id extra, in which case details are fetched as task 987 while the
 * list pages in, or as a Business left in the session, which is drawn at once. Network results
 * return through onNetFinished keyed by task id, and clicks from header views and the action-bar
 * popup all go through onEvent. mBusiness is state shared by the click handlers and updateUI, so
 * it must be set before they run.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.fenvonex.tybusiness.customer.data.NullContent;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.bravobex.studio.util.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场所详情
 */
@SuppressLint("CutPasteId")
public class BusinessDetailActivity extends GDListActivity {
	/**
	 * Request codes for onActivityResult; ACTIVITY_LOGIN resumes the pending order after login.
	 */
	private static final int ACTIVITY_LOGIN = 10;
	private static final int ACTIVITY_ORDER = 11;
	private static final int ACTIVITY_DETAIL = 12;

	protected static final int ACTIVITY_ROOM_DETAIL = 13;
	private Business mBusiness;
	private ListView mNearPlaceList;
	int pageNo = 0;
	private TextView site_text_text;
	private View businessFootrView;
	private PopupWindow popupWindow;
	private ImageWrapper mImageWrapper;
	private ImageSwitcher mGallery;
	private ImageView shopLogo;
	private int mPagerPos;
	private TextView process_title;
	private TextView shop_club;
	private TextView shop_monney;
	private TextView shop_time_text;
	private TextView favorite;
	/**
	 * Goods picked by the last submit click, kept in a field so gotoOrderScreen can still read it
	 * after the login screen returns.
	 */
	private GoodsElement goodsEl;
	// 选中商品后提交，未登录时先登录
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's tag carries its GoodsElement.
			goodsEl = (GoodsElement) v.getTag();
			if (mApp.mUserInfo == null) {
				startActivityForResult(LoginActivity.class, ACTIVITY_LOGIN);
			} else {
				gotoOrderScreen();
			}
		}
	};

	/**
	 * Same value as ACTIVITY_DETAIL (12), so onActivityResult's case 12 handles results from the
	 * route screen and the detail screen alike.
	 */
	protected static final int ACTIVITY_ROUTE = 12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getGDActionBar().addItem("更多", R.id.commit);
		// An id of 0, which is also the default when the extra is absent, sends onCreate down the
		// session branch below.
		mBusinessId = getIntent().getIntExtra("id", 0);
		mImageWrapper = new ImageWrapper(this);
		// Logo options fall back to busslogo for the stub, an empty URI and a failed load, cache
		// in memory and on disc, and fade in over 1000 ms; updateUI uses them for the shop logo.
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				this).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new FadeInBitmapDisplayer(this, 1000))
				.build();
		mAdapter = new MixedAdapter(this);
		setListAdapter(mAdapter);
		// With an id, the header is built now but filled only when task 987 returns, while the
		// first page of 10 entries loads alongside it.
		if (mBusinessId > 0) {
			refreshDetail(mBusinessId);
			refreshDataAsync(null, 0, 10);
			initview();
		} else {
			// Requires the "business" entry that startDetailActivity(GDActivity, Business) puts in
			// the session.
			mBusiness = (Business) Session.getSession().get("business");
			mBusinessId = mBusiness.shopId;
			initview();
			// initview must come first because updateUI writes into the header views it looks up.
			updateUI();
		}
	}

	@Override
	public int createLayout() {
		return R.layout.vg_business_detail;
	}

	protected synchronized void refreshDetail(final int id) {
		// Task id 987 routes the result to onNetFinished case 987, which replaces mBusiness and
		// redraws. Any exception is caught and null is returned.
		addTask(987, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object content = null;
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("shopId", String.valueOf(id));
					// The member id is only sent when a user is logged in.
					if (mApp.mUserInfo != null) {
						params.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId));
					}
					content = mApp.getWebServiceController("demo")
							.getContent(Business.class.getSimpleName(),
									-1L, params,
									false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}
		});
	}
	/**
	 * Inflates the list header and makes this activity the click listener for the favorite,
	 * address and VIP views, whose ids onEvent handles.
	 */
	private void initview() {
		View mHeadView = LayoutInflater.from(this).inflate(
				R.layout.business_listview, null);
		shopLogo = (ImageView) mHeadView.findViewById(R.id.shop_log);
		shop_club = (TextView) mHeadView.findViewById(R.id.shop_club);
		shop_monney = (TextView) mHeadView.findViewById(R.id.shop_monney);
		shop_time_text = (TextView) mHeadView.findViewById(R.id.shop_time_text);
		site_text_text = (TextView) mHeadView.findViewById(R.id.site_text_text);
		favorite = (TextView) mHeadView.findViewById(R.id.favorite_business);
		favorite.setOnClickListener(this);
		site_text_text.setOnClickListener(this);
		LinearLayout shop_vip  = (LinearLayout) mHeadView
				.findViewById(R.id.shop_vip);
		shop_vip.setOnClickListener(this);
		// The list is a refreshable wrapper, so the header goes on its inner ListView.
		getListView().getRefreshableView().addHeaderView(mHeadView);
	}

	/**
	 * Rebuilt on every menu press, so the apply button reflects the current login state: hidden
	 * for mentors, relabelled for other logged-in users, and left as the layout has it when nobody
	 * is logged in.
	 */
	private void initPopupWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.popup_select_what, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable lets the popup be dismissed by touches outside it;
		// ColorDrawable(0) keeps that background transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		Button applyMentor = (Button) popView.findViewById(R.id.apply);
		if (mApp.mUserInfo != null) {
			if (mApp.mUserInfo.isMentor()) {
				applyMentor.setVisibility(View.GONE);
			} else {
				applyMentor.setText("申请成为娱乐顾问");
				applyMentor.setVisibility(View.VISIBLE);
			}
		}
		Button shareProcess = (Button) popView.findViewById(R.id.cameraButton);
		shareProcess.setText("分享场所给好友");
		shareProcess.setVisibility(View.GONE);
		Button recoveryError = (Button) popView
				.findViewById(R.id.photoZoomButton);
		recoveryError.setText("纠错场所信息");
		Button cancle = (Button) popView.findViewById(R.id.cancleButton);
		applyMentor.setOnClickListener(this);
		shareProcess.setOnClickListener(this);
		recoveryError.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	/**
	 * Focus and outside-touch flags are set after showing, and update() applies them to the window
	 * already shown.
	 */
	public void showPop(View parent, int x, int y, int postion) {
		popupWindow.showAtLocation(parent, postion, x, y);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		if (popupWindow.isShowing()) {
		}
	}

	
	/**
	 * Runs after task 982 has flipped isCollected, so the icon and toast describe the new state:
	 * nonzero gets icon_favrite and a success toast, zero gets icon_favrite_sel and a cancelled
	 * toast.
	 */
	void updatePartUI() {
		if (mBusiness.isCollected != 0) {
			Drawable drawable= getResources().getDrawable(R.drawable.icon_favrite);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favorite.setCompoundDrawables(drawable, null, null, null); //设置左图标
			showToast("收藏成功");
		} else {
			Drawable drawable= getResources().getDrawable(R.drawable.icon_favrite_sel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favorite.setCompoundDrawables(drawable, null, null, null); //设置左图标
			showToast("取消收藏");
		}
	}
	
	/**
	 * Returns true for every id it handles and false for any other, so the caller can treat the
	 * event as unhandled.
	 */
	@Override
	public boolean onEvent(final int id) {
		switch (id) {
		case R.id.shop_site:
			// Without coordinates only a toast is shown; otherwise latitude and longitude go to
			// the route screen as strings, with route set to 1.
			if (GeoUtils.isNull(mBusiness.latitude, mBusiness.longitude)) {
				showToast("该商家暂未填写详细经纬度");
			} else {
				Intent intent = new Intent(this, RoutePlanActivity.class);
				intent.putExtra("route", 1);
				intent.putExtra("lat", String.valueOf(mBusiness.latitude));
				intent.putExtra("lng", String.valueOf(mBusiness.longitude));
				startActivityForResult(intent, ACTIVITY_ROUTE);
			}
			break;
		// Tapping the address text behaves exactly like the shop_site case.
		case R.id.site_text_text:			if (GeoUtils.isNull(mBusiness.latitude, mBusiness.longitude)) {
										showToast("该商家暂未填写详细经纬度");
									} else {
										Intent intent = new Intent(this, RoutePlanActivity.class);
										intent.putExtra("route", 1);
										intent.putExtra("lat", String.valueOf(mBusiness.latitude));
										intent.putExtra("lng", String.valueOf(mBusiness.longitude));
										startActivityForResult(intent, ACTIVITY_ROUTE);
									}
			break;
		case R.id.favorite_business:
			// confirmLogin gates the favorite toggle.
			if (confirmLogin(id)) {
				favarite(mBusiness);
			}
			break;
		case R.id.shop_vip:
			// Opens the mentor contact list in mode 2 for this member and venue.
			GDListActivity.startListActivity(this, ContactMentorListActivity.class, 2,
					 mMemberId, mMemberName, mBusiness.shopId, mBusiness.name);
			break;

		 // A tap on the mentor avatar strip is handled as a tap on the VIP row.
		 case R.id.gallery_vip:
				 onEvent(R.id.shop_vip);
				 return true;
		case R.id.commit:
			// The popup is anchored to the window's decor view at the bottom.
			initPopupWindow();
			View v = getWindow().getDecorView();
			showPop(v, 0, 0, Gravity.BOTTOM);
			break;

		case R.id.apply:
			// Without a login, the login screen is opened with the button id as request code; the
			// popup is dismissed in both branches.
			if (confirmLogin(id)) {
				Intent intent = new Intent(this, MentorApplyActivity.class);
				intent.putExtra("businessName", mBusiness.name);
				startActivity(intent);
			} else {
				startActivityForResult(LoginActivity.class, id);
			}
			popupWindow.dismiss();
			break;
		case R.id.cameraButton:

			break;
		case R.id.photoZoomButton:
			if (confirmLogin(id)) {
				// String.valueOf never returns an empty string, so this check in effect tests only
				// that mBusiness is not null.
				if (mBusiness != null
						&& !TextUtils
								.isEmpty(String.valueOf(mBusiness.shopId))) {
					startActivity(RecoveryErrorActivity.getIntent(this,
							mBusiness.shopId));
				} else {
					showToast("没有成功获取网络数据");
				}
			}
			popupWindow.dismiss();
			break;
		case R.id.cancleButton:
			popupWindow.dismiss();
			break;

		default:
			return false;
		}
		return true;
	}

	@Override
	public Object onRefreshList() {
		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.d(TAG, "List onRefreshList");
		}

		ResponseResult result = (ResponseResult) refreshData(null, 0, 10);
		if (result == null) {
			return result;
		}
		List<Content> list = (List<Content>) result.mContent;
		if (list == null) {
			list = new ArrayList<Content>();
			result.mContent = list;
		}
		if (list.size() == 0) {
			list.add(new NullContent());
		}
		return result;
	}

	/**
	 * Fills the header from mBusiness; any exception, such as a null address, is printed and stops
	 * the update, leaving later views as they were.
	 */
	private void updateUI() {
		try {
			getGDActionBar().setTitle("场所详情");
			process_title = (TextView) findViewById(R.id.process_title);
			shopLogo.setTag(mBusiness);
			mImageWrapper.displayImage(mBusiness.logo, shopLogo,
					mImageWrapper.mCircleImageOptions, null);

			mGallery = (ImageSwitcher) findViewById(R.id.gallery_vip);
			// With no mentor images both the avatar strip and the VIP row are hidden; otherwise up
			// to 5 read-only avatars show in one row and taps go to onEvent(gallery_vip).
			if (Contact.getImages(mBusiness.mentors).size() <= 0) {
				mGallery.setVisibility(View.GONE);
				findViewById(R.id.shop_vip).setVisibility(View.GONE);
			} else {
				mGallery.setImages(Contact.getImages(mBusiness.mentors));
				mGallery.setShowBigImage(false);
				mGallery.setShowPop(false);
				mGallery.setMaxImages(5);
				mGallery.setRowImages(5);
				mGallery.setCanEditImage(false);
				mGallery.setClickable(true);
				mGallery.setOnClickListener(this);
				mGallery.setOnEventListener(new ImageSwitcher.onEventListener() {

					@Override
					public boolean onLongClicked(View parent, int pos,
							String url) {
						return false;
					}

					@Override
					public boolean onClicked(View parent, int pos) {
						onEvent(R.id.gallery_vip);
						return true;
					}

					@Override
					public boolean onAdd(View parent) {
						return false;
					}
				});
			}
			if (!TextUtils.isEmpty(mBusiness.shopType)) {
				shop_club.setVisibility(View.VISIBLE);
				shop_club.setText(mBusiness.shopType);
			} else {
				shop_club.setVisibility(View.GONE);
			}
			process_title.setText(mBusiness.name);
			// Prices below 0.01 count as unset and show as "/".
			if (mBusiness.minPrice < 0.01) {
				shop_monney.setText("人均 : / ");
			} else {
				shop_monney.setText("人均 : ¥ "
						+ StringUtils.formatDecimal(mBusiness.minPrice));
			}
			TextView shop_time = (TextView) findViewById(R.id.shop_time);
			if (TextUtils.isEmpty(mBusiness.openingTime)) {
				shop_time_text.setText(" -- ");
				shop_time.setText("营业时间：");
			} else {
				shop_time.setText("营业时间：");
				shop_time_text.setText(mBusiness.openingTime);
			}
			//判断收藏状态
			if (mBusiness.isCollected == 1) {
				Drawable drawable= getResources().getDrawable(R.drawable.icon_favrite);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				favorite.setCompoundDrawables(drawable, null, null, null); //设置左图标
			} else {
				Drawable drawable= getResources().getDrawable(R.drawable.icon_favrite_sel);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				favorite.setCompoundDrawables(drawable, null, null, null); //设置左图标
			}
			
			TextView site_text = (TextView) findViewById(R.id.site_text);
			// Addresses longer than 11 characters are cut to their first 10 plus "...": a
			// 12-character address shows 10 characters and the dots, while an 11-character one
			// shows whole.
			if (mBusiness.address.length() > 11) {
				String addressStr = mBusiness.address.substring(0, 10);
				site_text.setText("地址：");
				site_text_text.setText(addressStr + "...");
			} else {
				site_text.setText("地址：");
				site_text_text.setText(mBusiness.address);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only stores the order state in the session: a one-entry map keyed by the goods id as a
	 * string, with quantity 1 and marked as main, plus the current business.
	 */
	private synchronized  void gotoOrderScreen() {
		HashMap<String, GoodsElement> mSelectedMap = new HashMap<String, GoodsElement>();
		mSelectedMap.put(String.valueOf(goodsEl.mGoodsId), goodsEl);
		goodsEl.mGoodsNumber = 1;
		goodsEl.isMain = true;
		Session.getSession().put("goods", mSelectedMap);
		Session.getSession().put("business", mBusiness);
	}

	/**
	 * Fetches entertainment entries for this shop in the current city; any exception, including a
	 * missing city, yields null.
	 */
	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object result = null;
		RoadApp app = (RoadApp) RoadApp.getApplication();
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("shopId", String.valueOf(mBusinessId));
			params.put("cityId", mApp.mCity.areaId);
			result = app.getWebServiceController("demo").listContents(
					"entertainment", pageNo, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Dispatches on task id; task ids with no case are ignored.
	 */
	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA: // 确定是更新列表
			super.onNetFinished(taskId, subId, result);
			// After the base class applies the refresh, an empty adapter gets the same NullContent
			// placeholder that onRefreshList adds.
			if (mAdapter.getCount() == 0) {
				mAdapter.addItem(new NullContent());
			}
			break;
		case 982: // 添加／取消收藏
			if (result.code == 0) {
				// Flips between 0 and 1: 0 becomes 1 and 1 becomes 0.
				mBusiness.isCollected = 1 - mBusiness.isCollected;
				updatePartUI();
			}
			break;
		case 983: // 赞
			if (result.code == 0) {
				Praise praise = (Praise) result.mContent;
				// subId holds the adapter position of the praised item; only Party and Dynamic
				// items take the new count and flag.
				Object obj = mAdapter.getItem(subId);
				if (obj instanceof Party) {
					((Party) obj).praisetCount = praise.praisetCount;
					((Party) obj).isPraised = praise.isPraised;
				} else if (obj instanceof Dynamic) {
					((Dynamic) obj).praisetCount = praise.praisetCount;
					((Dynamic) obj).isPraised = praise.isPraised;
				}
				mAdapter.notifyDataSetChanged();
			} else {
				showToast(result.msg);
			}
			break;
		case 987:
			if (result.code == 0) {
				// Replaces the whole business with the fresh copy, then redraws the header.
				mBusiness = (Business) result.mContent;
				updateUI();
			} else {
				showToast(result.msg);
			}
			break;
		case R.id.btn_chat:
			showToast("点击我了+打招呼");
			break;

		}
	}

	/**
	 * The shared base handler gets first chance, and cancelled results are dropped before the
	 * switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (onActivityResultInner(requestCode, resultCode, data)
				|| resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// Resumes the order with the goodsEl stored before login.
		case ACTIVITY_LOGIN:
			gotoOrderScreen();
			break;
		case ACTIVITY_ORDER:
			onBackAction(resultCode);
			break;
		// Covers both ACTIVITY_DETAIL and ACTIVITY_ROUTE.
		case 12:
			onBackAction(resultCode);
			break;
		case ACTIVITY_ROOM_DETAIL:
			onBackAction(resultCode);
			break;
		// A chosen mentor's first id and name open the order editor for this venue; missing extras
		// or empty lists throw, and the exception is ignored.
		case R.string.choose_process_mentor:
			try {
				String id = String.valueOf(data
						.getIntegerArrayListExtra(
								"RESULT_ID").get(0));
				String name = data
						.getStringArrayListExtra(
								"RESULT_NAME").get(0);
				startActivity(OrderEditActivity.getIntent(this,
						Integer.parseInt(id), name, mBusiness.shopId,
						mBusiness.name, 0.0f));
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * Passes the business through the session under "business", which onCreate reads when no id
	 * extra is given; a null item starts nothing.
	 */
	public static synchronized void startDetailActivity(GDActivity from, Business item) {
		if (item != null) {
			Session.getSession().put("business", item);
			from.startActivityForResult(BusinessDetailActivity.class, ACTIVITY_DETAIL);
		}
	}

	/**
	 * The id extra makes onCreate fetch the details itself when it is above 0.
	 */
	public static synchronized void startDetailActivity(GDActivity from, int id) {
		Intent intent = new Intent(from, BusinessDetailActivity.class);
		intent.putExtra("id", id);
		from.startActivityForResult(intent, ACTIVITY_DETAIL);
	}

	
	/**
	 * Favorite items are unwrapped to their party; for any other item type party stays null, and
	 * the resulting exception is ignored, so the click does nothing.
	 */
	@Override
	protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
		try {
			Object obj = mAdapter.getItem((int) id);
			Party party = null;
			if (obj instanceof Favorite) {
				party = ((Favorite) obj).party;
			} else if (obj instanceof Party) {
				party = (Party) obj;
			}

			ProcessDetailsActivity.startDetailActivity(this, party.partyId);
		} catch (Exception e) {
		}
	}

}
