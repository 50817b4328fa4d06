/*
 * Shows one business's details, loaded by id from the web service. onCreate reads the id extra,
 * sets up two image loaders and queues the detail request. onNetFinished stores the returned
 * Business in mBusiness and calls initView, which fills the carousel, brief list, mentor strip,
 * price, hours and address and wires the route row. Taps on back, share and route arrive in
 * onEvent by view id. Sharing builds a OnekeyShare dialog; onShare rewrites the Sina Weibo text
 * and attaches this activity as listener, so onComplete and onError toast for that platform.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.fenvonex.tybusiness.customer.data.ADInfo;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.BusinessTypeUtils;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.HorizontalListView;
import com.fenvonex.tybusiness.customer.wigdet.ImageCycleView;
import com.fenvonex.tybusiness.customer.wigdet.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:商家详情界面
 * <p>
 */
public class BusinessActivity extends GDActivity implements AdapterView.OnItemClickListener, PlatformActionListener, ShareContentCustomizeCallback {

	/**
	 * Task id passed to addTask and matched in onNetFinished to pick out the detail response.
	 */
	private static final int NET_REQ_GET_DETAIL = 13;

	/**
	 * Carousel entries. initView appends one entry per logo and never clears this list.
	 */
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Loader for the brief contacts list. It has the same options as mImageWrapper, which serves
	 * the mentor strip.
	 */
	private ImageWrapper mImageLoad;
	/**
	 * Logo URLs in the same order as infos. They go to the brief adapter and to ImageActivity, so
	 * a carousel position opens the matching picture.
	 */
	private ArrayList<String> imgs;
	private ImageWrapper mImageWrapper;
	/** 商家Id或者共有使用的Id **/
	private String mBusinessId;
	private HorizontalListAdapter horizontalListAdapter;
	/** 商家信息对象 **/
	private Business mBusiness;
	private String time;
	private ArrayList<Contact> mentorList;
	private LinearLayout backContainer;
	private LinearLayout shareContainer;
	private ImageCycleView mAdview;
	protected static final int ACTIVITY_ROUTE = 12;

	/**
	 * Builds the launch intent. The id extra becomes mBusinessId in onCreate and is sent as shopId
	 * in the request and share link.
	 */
	public static Intent getIntent(Context context, String id) {
		Intent intent = new Intent(context, BusinessActivity.class);
		intent.putExtra("id", id);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.business_detail_head);
		// The action bar is hidden. The layout's own back and share containers take its place, and
		// their ids are cases in onEvent.
		getGDActionBar().setVisibility(View.GONE);
		getGDActionBar().getBackground().setAlpha(255);
		backContainer = (LinearLayout) findViewById(R.id.back_container);
		shareContainer = (LinearLayout) findViewById(R.id.share_containe);
		backContainer.setOnClickListener(this);
		shareContainer.setOnClickListener(this);

		mBusinessId = getIntent().getStringExtra("id");

		mImageWrapper = new ImageWrapper(BusinessActivity.this);
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(this)
				.showStubImage(R.drawable.busslogo).showImageForEmptyUri(R.drawable.busslogo).showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new FadeInBitmapDisplayer(this, 1000)).build();

		mImageLoad = new ImageWrapper(BusinessActivity.this);
		mImageLoad.mCircleImageOptions = new DisplayImageOptions.Builder(this)
				.showStubImage(R.drawable.busslogo).showImageForEmptyUri(R.drawable.busslogo).showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new FadeInBitmapDisplayer(this, 1000)).build();

		// Details load asynchronously. Everything that depends on mBusiness is filled only in
		// initView, after a successful response.
		refreshDetail(mBusinessId);
	}

	/**
	 * 初始化界面.
	 * <p>
	 */
	private void initView() {
		shareContainer.setVisibility(View.VISIBLE);

		imgs = new ArrayList<String>();
		// logoArray is a comma-separated URL list. For example, "a.jpg,b.jpg" gives two carousel
		// entries with contents top-->0 and top-->1, and imgs gets the same two URLs.
		String[] logos = mBusiness.logoArray.split(",");
		for (int i = 0; i < logos.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(logos[i]);
			imgs.add(logos[i]);
			info.setContent("top-->" + i);
			infos.add(info);
		}

		NoScrollListView listView = (NoScrollListView) findViewById(R.id.list2);
		List<Contact> list = mBusiness.brief;
		// With no brief contacts, the list and the four separator views around it are hidden
		// instead of leaving an empty block.
		if (list != null && list.size() > 0) {
			BusinessAdapter adapter = new BusinessAdapter(this, list, mImageLoad, imgs);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
			findViewById(R.id.view4).setVisibility(View.GONE);
			findViewById(R.id.view9).setVisibility(View.GONE);
			findViewById(R.id.view8).setVisibility(View.GONE);
			findViewById(R.id.view3).setVisibility(View.GONE);
		}

		HorizontalListView horizontalList = (HorizontalListView) findViewById(R.id.horizontalList);
		horizontalList.setOnItemClickListener(this);
		// Casts mentors to ArrayList. When it is null no adapter is set, so the strip has no items
		// to click.
		mentorList = (ArrayList<Contact>) mBusiness.mentors;
		if (mentorList != null) {
			horizontalListAdapter = new HorizontalListAdapter(this, mentorList, mImageWrapper);
			horizontalList.setAdapter(horizontalListAdapter);
		}
		// 使用图片轮播控件
		mAdview = (ImageCycleView) findViewById(R.id.ad_view);
		mAdview.setImageResources(infos, mAdCycleViewListener);

		TextView businessName = (TextView) findViewById(R.id.business_name);
		TextView businessPrice = (TextView) findViewById(R.id.business_pirce);
		TextView businessPeples = (TextView) findViewById(R.id.business_peples);
		TextView businessTime = (TextView) findViewById(R.id.business_time);
		TextView businessDistance = (TextView) findViewById(R.id.business_distance);
		// The route row's listener is attached only here, so the distance_continer case in onEvent
		// runs after mBusiness is loaded.
		findViewById(R.id.distance_continer).setOnClickListener(this);
		ImageView businessType = (ImageView) findViewById(R.id.business_type);
		TextView businessMentorSize = (TextView) findViewById(R.id.business_mentors);

		businessName.setText(mBusiness.name);
		businessPrice.setText(String.valueOf("¥ " + StringUtils.formatDecimal(mBusiness.minPrice)));
		// The time row is hidden when either time is empty. Otherwise both must start with a
		// two-digit hour.
		if (TextUtils.isEmpty(mBusiness.closeTime) || TextUtils.isEmpty(mBusiness.openTime)) {
			findViewById(R.id.time_continer).setVisibility(View.GONE);
			findViewById(R.id.view1).setVisibility(View.GONE);
		} else {
			int timec = Integer.valueOf(mBusiness.closeTime.substring(0, 2));

			int timeo = Integer.valueOf(mBusiness.openTime.substring(0, 2));

			// Only the two-digit hour prefix is compared. Open 09:00 and close 22:00 give 22 > 9,
			// so the text is 09:00至22:00. Open 20:00 and close 02:00 give 2 ≤ 20, so it becomes
			// 20:00至次日02:00. Equal hours also take the next-day branch.
			if (timec > timeo && timec <= 24) {// 同日营业
				time = mBusiness.openTime + "至" + mBusiness.closeTime;
			} else// 跨到次日
			{
				time = mBusiness.openTime + "至次日" + mBusiness.closeTime;
			}
			businessTime.setText(time);
		}

		if (!TextUtils.isEmpty(mBusiness.address)) {
			findViewById(R.id.distance_continer).setVisibility(View.VISIBLE);
			findViewById(R.id.view11).setVisibility(View.VISIBLE);
			// Joins city, district and street with spaces. StringBuffer appends a null name as the
			// text "null".
			StringBuffer buffer = new StringBuffer();
			buffer.append(mBusiness.cityName).append(" ");
			buffer.append(mBusiness.districtName).append(" ");
			buffer.append(mBusiness.address);

			businessDistance.setText(buffer.toString());
		} else {
			findViewById(R.id.distance_continer).setVisibility(View.GONE);
			findViewById(R.id.view11).setVisibility(View.GONE);
		}
		businessType.setImageResource(BusinessTypeUtils.getType(mBusiness.shopType));
		businessPeples.setText(mBusiness.hasCamePeopleNum + "人来过");
		businessMentorSize.setText(mBusiness.mentorNum + "位顾问可提供服务");
	}

	@Override
	public synchronized boolean onEvent(int id) {
		boolean eventResult = false;
		switch (id) {
		case R.id.back_container:
			finish();
			eventResult = true;
			break;

		case R.id.share_containe:
			if (NetTools.isConnect(BusinessActivity.this)) {
				showShare();
			} else {
				showToast("请检查网络是否连接");
			}
			break;

		case R.id.distance_continer:
			// The route screen gets route=1 and both coordinates as strings. When GeoUtils.isNull
			// reports the coordinates missing, only a toast is shown.
			if (GeoUtils.isNull(mBusiness.latitude, mBusiness.longitude)) {
				showToast("该商家暂未填写详细经纬度");
			} else {
				Intent intent = new Intent(BusinessActivity.this, RoutePlanActivity.class);
				intent.putExtra("route", 1);
				intent.putExtra("lat", String.valueOf(mBusiness.latitude));
				intent.putExtra("lng", String.valueOf(mBusiness.longitude));
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		if (!eventResult) {
			eventResult = super.onEvent(id);
		}
		return eventResult;
	}

	private void showShare() {

		// The worker thread only posts back with runOnUiThread, so ShareSDK setup and the dialog
		// run on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ShareSDK.initSDK(BusinessActivity.this);
						OnekeyShare oks = new OnekeyShare();
						// 关闭sso授权
						oks.disableSSOWhenAuthorize();

						// The same place-detail page URL serves as title link, site link and url.
						// onShare rebuilds it for Sina Weibo's text.
						String titleUrl = mApp.getWebServiceController("demo").getUrl() + "/app/share/html/place_detail.html?shopId=" + mBusinessId;
						String title = mBusiness.name + "_云帆旅行娱乐热门商户";
						String text = mBusiness.shopType + " \n" + mBusiness.hasCamePeopleNum + "人来过 \n" + mBusiness.openTime + "至" + mBusiness.closeTime
								+ " \n" + mBusiness.address;
						String imageUrl = new ImageWrapper(BusinessActivity.this).getLogoUrl(mBusiness.logo);

						// Registering this activity makes OnekeyShare call onShare with the chosen
						// platform before sending, which is where Sina Weibo gets its own text.
						oks.setShareContentCustomizeCallback(BusinessActivity.this);

						oks.setSite(title);
						oks.setSiteUrl(titleUrl);
						oks.setTitleUrl(titleUrl);
						oks.setTitle(title);
						oks.setText(text);
						oks.setImageUrl(imageUrl);
						oks.setUrl(titleUrl);

						// 启动分享GUI
						oks.setDialogMode();
						oks.show(BusinessActivity.this);
					}
				});

			}
		}).start();
	}

	/** 图片轮播图 监听 **/
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Opens the image viewer on imgs at the tapped position. imgs and infos are filled in
			// the same loop, so positions line up.
			ImageActivity.startActivity(BusinessActivity.this, "场所介绍", imgs, position, true);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
		case R.id.horizontalList:
			// position indexes the mentor adapter. The contact's memberId and this shop's id open
			// that consultant's detail screen.
			Contact content = horizontalListAdapter.getItem(position);
			ContactDetailsActivity.startDetailActivity(this, content.memberId, mBusiness.shopId);
			break;

		default:
			break;
		}

	}

	/**
	 * @param id
	 *            商家id
	 */
	private void refreshDetail(final String id) {

		// Queues task NET_REQ_GET_DETAIL. The runner asks the "demo" web service controller for
		// "business" content with shopId set to id, returns null if any exception is thrown, and
		// the outcome arrives in onNetFinished.
		addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object content = null;
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("shopId", id);
					content = mApp.getWebServiceController("demo").getContent("business", -1L, params, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}
		});
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_GET_DETAIL:
			// A code of 0 with a Business builds the screen. A code of 0 with null content, or any
			// other code, only shows a toast.
			if (result.code == 0) {
				mBusiness = (Business) result.mContent;
				if (mBusiness != null) {
					initView();
				} else {
					showToast("未获取到数据");
				}
			} else {
				showToast(result.msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// onShare attaches this listener only for Sina Weibo, and this check limits the toast to
		// that platform. runOnUiThread keeps the toast on the main thread whatever thread delivers
		// the callback.
		if (SinaWeibo.NAME.equals(platform.getName())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast("分享成功");
						}
					});

				}
			}).start();
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Same pattern as onComplete: only a Sina Weibo failure toasts, and the toast is posted
		// back to the main thread.
		if (SinaWeibo.NAME.equals(platform.getName())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast("分享失败");
						}
					});

				}
			}).start();
		}

	}

	/**
	 * A cancelled share shows no message.
	 */
	@Override
	public void onCancel(Platform platform, int action) {

	}

	/**
	 * 此回调方法中，可以通过设置ShareParams参数，达到不同分享平台设置不同分享内容的效果
	 * 
	 */
	@Override
	public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
		// Sina Weibo gets one line of name, tagline and page link instead of the multi-line text
		// set in showShare. Other platforms keep the showShare values.
		String SinText = mBusiness.name + "_云帆旅行娱乐热门商户 " + mApp.getWebServiceController("demo").getUrl() + "/app/share/html/place_detail.html?shopId="
				+ mBusinessId;

		if (SinaWeibo.NAME.equals(platform.getName())) {
			paramsToShare.setText(SinText);
			platform.setPlatformActionListener(this);
		}
	}
}
