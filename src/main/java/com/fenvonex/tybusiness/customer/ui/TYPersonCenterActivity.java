/*
 * Shows the logged-in user's personal center: a header with avatar, name and star rating, a
 * three-cell grid of weekly figures, and a six-entry menu grid. onCreate builds the views, fills
 * both grids through updateList and the header through updateUI, then fetches the member's figures
 * as network task 987. onNetFinished stores the returned Member and calls updateUI again. Menu
 * taps, header taps and title-bar clicks all go through onEvent, which checks login with
 * confirmLogin before opening the matching screen. A preference listener registered in onCreate
 * and removed in onDestroy redraws the screen when user info or order keys change.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Member;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.DensityUtil;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.PersonCenterAdapter;
import com.fenvonex.tybusiness.customer.wigdet.PersonHeadAdapter;
import com.fenvonex.tybusiness.customer.wigdet.SelectPicPopupWindow;
import com.bravobex.studio.util.ShareUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class TYPersonCenterActivity extends GDActivity implements AdapterView.OnItemClickListener {
	/**
	 * Adapter over headItems; every updateList call creates a new one, so updateUI must notify the
	 * current instance.
	 */
	private PersonHeadAdapter gdAdapter;
	private PersonCenterAdapter mAdapter;
	private GridView mList,gdHead;
	private CircleImageView person_logo;
	private LinearLayout person,llHeaderView;
	private TextView tvPersonName,tv_title;
	private ImageView ivShare,userLogoBig;
	/**
	 * Request codes for startActivityForResult; onActivityResult rebuilds the grids for ACCOUNT
	 * always and for LOGIN only on RESULT_OK.
	 */
	private static final int LOGIN = 1;
	private static final int ACCOUNT = 2;
	private RatingBar ratingbar;
	/**
	 * Latest figures from task 987; null until the first successful response, and while null
	 * updateUI leaves the weekly cells at the zeros set by updateList.
	 */
	private Member member;
	/**
	 * Three Items in fixed order: weekly orders, weekly revenue and weekly visitors; updateUI
	 * writes their titles by index 0, 1 and 2.
	 */
	private List<Object> headItems;

	public DisplayImageOptions mCircleImageOptions;
	public ImageLoader mImageLoader = ImageLoader.getInstance();

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, TYPersonCenterActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title view must exist before updateUI runs, because updateUI writes tv_title and
		// ivShare.
		setActionBarView();
		setActionBarContentView(R.layout.ty_person_center);
		RoadApp.addActivity(TYPersonCenterActivity.this);

		gdHead = (GridView) findViewById(R.id.gd_head);
		gdHead.setSelector(new ColorDrawable(Color.WHITE));
		mList = (GridView) findViewById(R.id.list);


		// 获取示到gridView的headlayout

		view = LayoutInflater.from(TYPersonCenterActivity.this).inflate(R.layout.ty_person_center_head, null);
		// 响应gridview的头部点击
		view.setOnClickListener(this);
		llHeaderView = (LinearLayout) findViewById(R.id.ll_headview);
		llHeaderView.addView(view);

		// For "update_userinfo" it redraws, and when the stored status is not negative and user
		// info exists, copies that status into verifyStatus before rebuilding the grids; any key
		// starting with "xorder" only redraws and rebuilds.
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				if (key.equals("update_userinfo")) {
					updateUI();
					int status = Config.getInstance().getUserStatus();
					if (status < 0 || mApp.mUserInfo == null) {
						return;
					}
					mApp.mUserInfo.verifyStatus = status;
					updateList();
				} else if (key.startsWith("xorder")) {
					updateUI();
					updateList();
				}
			}
		};
		Config.getInstance().registerConfigChangeListener(listener);

		userLogoBig = (ImageView) view.findViewById(R.id.user_logo_big);
		person_logo = (CircleImageView) view.findViewById(R.id.person_logo);
		person = (LinearLayout) view.findViewById(R.id.person);
		ratingbar = (RatingBar) view.findViewById(R.id.rb_evaluate);
		tvPersonName = (TextView) view.findViewById(R.id.tv_personame);
		person.setOnClickListener(TYPersonCenterActivity.this);

		// updateList runs before updateUI so headItems is already built when updateUI checks its
		// size.
		updateList();
		updateUI();
		
		// Only a logged-in user has a memberId to send; logged-out users keep the zero figures.
		if (mApp.isLogined()) {
			refreshData(String.valueOf(mApp.mUserInfo.memberId ));
		}

	}
	/**
	 * Installs the custom title layout and appends a settings icon, padded 15 dp on each side, to
	 * its right-hand container; tapping it opens SettingActivity directly, without a login check.
	 */
	private void setActionBarView() {
		View view = getGDActionBar().setTitleView(R.layout.person_title_view);
		tv_title = (TextView) view.findViewById(R.id.title);
		ivShare = (ImageView) view.findViewById(R.id.tv_back);		
		
		LinearLayout ll_right_button = (LinearLayout) view.findViewById(R.id.ll_right_button);
		ImageView btn_settings = new ImageView(TYPersonCenterActivity.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		btn_settings.setLayoutParams(params);
		btn_settings.setPadding(DensityUtil.dip2px(TYPersonCenterActivity.this,
				15), DensityUtil.dip2px(TYPersonCenterActivity.this, 15),
				DensityUtil.dip2px(TYPersonCenterActivity.this, 15),
				DensityUtil.dip2px(TYPersonCenterActivity.this, 15));
		btn_settings.setImageResource(R.drawable.setting2x);
		btn_settings.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TYPersonCenterActivity.this,SettingActivity.class);
				startActivity(intent);
			}
		});
		ll_right_button.addView(btn_settings);
		
	}
	/**
	 * Queues task 987 to fetch the member record, sending the same id under both memberId and
	 * member_id. The parser wraps the "members" node in a Member and stores it in result.mContent,
	 * which onNetFinished then reads. On an exception the stack trace is printed and the runner
	 * returns null.
	 */
	protected synchronized void refreshData(final String id) {
		
		addTask(987, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object content = null;
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId", id);
					params.put("member_id", id);
					
					content = mApp.getWebServiceController("demo")
							.getContent(
									Member.class.getSimpleName(),
									-1,
									params,
									false,
									new IDataParser() {
										@Override
										public Object parse(String strHashCode,
												JsonNode jsonObject) {
											
											if (jsonObject.has("members")) {
												JsonNode childNode = jsonObject
														.path("members");
												Member member = new Member();
												member.assign(childNode);
												result.mContent = member;
												
											}
											return result;
										}
									});
					
				} catch (Exception e) {
					e.printStackTrace();

				}
				return content;
			}

		});
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the figures again on each resume when confirmLogin returns true, so onCreate and
		// the first onResume both queue task 987.
		if (confirmLogin(13)) {
			
			refreshData(String.valueOf(mApp.mUserInfo.memberId));
		}
	}
	private void setRedPoint() {
	}
	/**
	 * Redraws the header from mApp.mUserInfo and, once member is set, the weekly figures. Any
	 * exception is caught and ignored, so a failure partway through leaves the remaining views
	 * unchanged.
	 */
	private void updateUI() {
        try {
            if (mApp.isLogined()) {
                mImageLoader.displayImage(mApp.mPhotoPath + mApp.mUserInfo.logoUrl, person_logo, mCircleImageOptions,
                        null);
                if (mApp.mUserInfo.verifyStatus == 1) {
                }
                // The share icon is made visible and clickable only in the logged-in branch.
                ivShare.setVisibility(View.VISIBLE);
                ivShare.setOnClickListener(TYPersonCenterActivity.this);
                tv_title.setText("我的");
                tvPersonName.setText(mApp.mUserInfo.nickName + "");

            } else {

                person_logo.setImageResource(R.drawable.ic_avatar);
                tvPersonName.setText("点击登录");
                tv_title.setText("我的");
                userLogoBig.setImageResource(R.drawable.contace_detail_);
            }
            // The size check guards the index writes below against a list that does not hold
            // exactly three items.
            if (member != null && headItems.size() == 3) {
				((Item) headItems.get(0)).mTitle = member.order_amount +"";
				((Item) headItems.get(1)).mTitle = RMBUtils.FtoYValue(String.valueOf(member.sales), 2) +"";
				((Item) headItems.get(2)).mTitle = member.visit_amount+"";
				
				gdAdapter.notifyDataSetChanged();

				// A star value of 0 displays as a full five-star rating; any other value is shown
				// as is, so 3 shows three stars.
				if (member.user_star == 0) {
					ratingbar.setRating(5);
				} else {
					ratingbar.setRating((float) member.user_star);
				}
			}
            setRedPoint();
        } catch (Exception e) {
        }
    }

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.string.identityAuthentication: {
			if (confirmLogin(id)) {
				Intent intent = new Intent(this, TYTourGuideCertification.class);
				startActivity(intent);
			}
		}
			return true;
		case R.string.person_wallet: {
			if (confirmLogin(id)) {
				// Starts the wallet flow; the token arrives in onNetFinished as task 994.
				getWalletToken(1000);
			}
		}
			return true;
		case R.string.person_evalute: {
			//评论管理
			if (confirmLogin(id)) {
				// The evaluation page URL is the web_url resource plus a fixed path, with the
				// user's memberId as mentorId.
				String url = getResources().getString(R.string.web_url)
						+ "/product/prilenix/evaluation/mentor_center.html?mentorId="
						+ mApp.mUserInfo.memberId;
				startActivity(TYWebViewNewActivity.getIntent(this, url, "评论管理",
						false));
			}
			return true;
		}
		case R.string.account_setting: {
			if (confirmLogin(id)) {
				Intent intent = new Intent(this, SettingActivity.class);
				startActivity(intent);
			}
			return true;
		}
		case R.string.person_merchant: {
			if (confirmLogin(id)) {
				Intent intent = new Intent(this, TYAccountInfoActivity.class);
				startActivity(intent);
			}
			return true;
		}
		case R.string.person_product: {
			if (confirmLogin(id)) {
				startActivity(TYProductListActivity.class);
			}
			return true;
		}
		case R.string.person_client: {
			if (confirmLogin(id)) {
				startActivity(TYMyClientListActivity.class);
			}
			return true;
		}
		case R.string.shareToFriend: {
			if (confirmLogin(id)) {
				showAction();
			}
		}
			return true;

		case R.id.person: {
			if (confirmLogin(id)) {
				Intent intent = new Intent(this, TYAccountInfoActivity.class);
				// Opened for a result so that onActivityResult rebuilds the grids with the ACCOUNT
				// code on return.
				startActivityForResult(intent, ACCOUNT);
			}
			return true;
		}
		case R.id.tv_back:
			// With user info present, fills the static ShareUtil fields with a title, summary,
			// logo and target URL built from the current user, then starts TYShareActivity;
			// without it, only a login toast is shown.
			if (mApp.mUserInfo != null) {
				ShareUtil.Share_Title = "星野旅行,让出游越来越简单";
				ShareUtil.Share_Summary = mApp.mUserInfo.nickName + "——星野旅行精品推荐";
				ShareUtil.Share_Logo_Url = getResources().getString(R.string.IMAGE_HOST) + mApp.mUserInfo.logoUrl;
				ShareUtil.Share_TargetUrl = getResources().getString(R.string.guider_detail_share)+ "?memberId=" +mApp.mUserInfo.memberId ;


				Intent intent = new Intent(this, TYShareActivity.class);
				startActivity(intent);
			} else {
				showToast("请先登录");
			}
			

			return true;
		
		}
		return false;
	}

	/**
	 * Offers three choices: indexes 0 and 1 open TYShareToFriendActivity with "type" set to that
	 * index, and index 2, cancel, matches no case and starts nothing.
	 */
	private void showAction() {
		ActionSheet actionSheet = ActionSheet.getInstance(this);

		final String[] items = { "分享星野商家给好友", "分享星野旅行给好友", "取消" };
		actionSheet.setItems(items);
		actionSheet.setListener(new ActionSheet.IListener() {
			@Override
			public void onItemClicked(int which, String name) {
				switch (which) {
				case 0: {
					Intent businessintent = new Intent(
							TYPersonCenterActivity.this,
							TYShareToFriendActivity.class);
					businessintent.putExtra("type", 0);
					startActivity(businessintent);
				}
					break;
				case 1: {
					Intent customerintent = new Intent(
							TYPersonCenterActivity.this,
							TYShareToFriendActivity.class);
					customerintent.putExtra("type", 1);
					startActivity(customerintent);
				}
					break;
				}
			}
		});
		actionSheet.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Passes the touch to the parent activity before normal handling.
		this.getParent().onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handed to the application's doExit rather than only finishing this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			com.evrira.base.RoadApp.getApplication().doExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds both grids from scratch: the weekly cells restart at "0" and the six menu entries
	 * get new adapters. Because headItems is replaced, figures shown earlier drop back to zero
	 * until updateUI runs with a member.
	 */
	void updateList() {
		
		// 头部网格数据模拟
		headItems = new ArrayList<Object>();
		headItems.add(new Item(R.id.order_amount, "" + 0, "本周订单", 0));
		headItems.add(new Item(R.id.collection_amount_text, "" + 0, "本周营业额", 0));
		headItems.add(new Item(R.id.person, "" + 0, "本周访客", 0));
		// 适配器
		gdAdapter = new PersonHeadAdapter(this, headItems);
		// 数据适配器
		gdHead.setAdapter(gdAdapter);
		
		List<Object> items = new ArrayList<Object>();
		items.add(new Item(R.string.person_product, R.drawable.ic_product));
		items.add(new Item(R.string.person_evalute, R.drawable.person_evalute));
		items.add(new Item(R.string.person_client, R.drawable.ic_client));
		items.add(new Item(R.string.person_wallet, R.drawable.ic_wallet));
		items.add(new Item(R.string.identityAuthentication, R.drawable.sfrz));
		items.add(new Item(R.string.shareToFriend, R.drawable.share));
		
		mAdapter = new PersonCenterAdapter(this, items);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped Item's mId is a string resource id, which is what onEvent switches on.
		Item item = (Item) mAdapter.getItem(position);
		onEvent(item.mId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		switch (requestCode) {
		case LOGIN:
			if (resultCode == RESULT_OK)
				updateList();
			break;
		case ACCOUNT:{
			updateList();
		}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	};

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		switch (taskId) {
		// A zero code means success; the parsed Member replaces the previous one and the header
		// redraws. Any other code shows the server message.
		case 987: {
			if (result.code == 0) {
				 this.member =(Member)result.mContent;
			   
				updateUI();
			} else {
				showToast(result.msg);
			}
		}
			break;
		case 994: {
			if (result.code == 0) {
				JsonNode node = (JsonNode) result.mContent;
				// The token is stored on the user info. hasNoPropertyPwd equal to 0 opens the
				// balance screen; any other value opens password creation first.
				String token = node.path("token").asText();
				if (mApp.mUserInfo != null) {
					mApp.mUserInfo.walletToken = token;
					if (mApp.mUserInfo.hasNoPropertyPwd == 0) {
						// 在线钱包余额界面
						startActivity(TYWalletBalanceActivity.getIntent(this));
					} else {
						// 第一次进入创建钱包密码
						startActivity(WalletCreatePassWordActivity
								.getIntent(this));
					}
				}
			} else {
				showToast(result.msg);
			}
		}
			break;
		}
	}
	@Override  
	protected void onDestroy() {  
	    // Pairs with the registration in onCreate, so changes after destruction no longer call
	    // updateUI on this activity.
	    Config.getInstance().unregisterConfigChangeListener(listener);
	    super.onDestroy();  
	    RoadApp.removeActivity(TYPersonCenterActivity.this);
	}  
	SelectPicPopupWindow menuWindow;
	private View view;
	SharedPreferences.OnSharedPreferenceChangeListener listener;
}
