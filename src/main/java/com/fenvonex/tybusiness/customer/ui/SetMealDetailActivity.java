/*
 * Shows the detail of one set meal: onCreate reads the four extras that getIntent writes, init
 * builds the list and four header views, and getDataAsync queues a single request whose answer
 * arrives in onNetFinished. Only a successful response with a non-null SetMeal attaches the
 * headers, fills them from the meal's fields and shows the purchase count. Everything that needs
 * the meal (the pay button, the dialog's confirm action) checks setMeal first, so it does nothing
 * until loading succeeds. Back and share clicks are routed through onEvent by view id, and the
 * share callbacks show a toast on the UI thread, but only for Sina Weibo.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.SetMealDetailBusinessHeader;
import com.fenvonex.tybusiness.customer.wigdet.SetMealDetailContentHeader;
import com.fenvonex.tybusiness.customer.wigdet.SetMealDetailLogoHeader;
import com.fenvonex.tybusiness.customer.wigdet.SetMealDetailRemandHeader;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

/**
 * 套餐详情
 */
public class SetMealDetailActivity extends GDListActivity implements
		PullRefreshListView.PullRefreshListener, PlatformActionListener{
	/**
	 * Task id given to addTask and matched in onNetFinished, so the detail response reaches the
	 * right branch.
	 */
	private static final int NET_REQ_SET_MEAL_DETAIL = 987;
	private LinearLayout backContainer;
	private LinearLayout shareContainer;
	
	private PullRefreshListView mListView;
	private SetMealAdapter mAdapter;
	private SetMealDetailLogoHeader setMealDetailLogoHeader;
	private SetMealDetailBusinessHeader setMealDetailBusinessHeader;
	private SetMealDetailContentHeader setMealDetailContentHeader;
	private SetMealDetailRemandHeader setMealDetailRemandHeader;

	private Button payBtn;

	private TextView purchaseNumber;

	/**
	 * Stays null until a successful detail response arrives; the pay button and the dialog read it
	 * and skip their action while it is null.
	 */
	private SetMeal setMeal;
	private String mentorId;
	private String mentorName;
	private String setMealId;
	private String setMealName;

	/**
	 * Page index for onRefresh and onLoadMore; onRefresh resets it to 0 and nothing in this class
	 * increments it.
	 */
	private int mPage = 0;
	/**
	 * 
	 * 套餐详情跳转
	 * 
	 * @param context
	 * @param mentorId
	 *            id
	 * @param mentorName
	 *            姓名
	 */
	public static Intent getIntent(Context context, String mentorId, String mentorName, String setMealId, String setMealName) {
		// Extra keys here must match the keys onCreate reads back, or those fields arrive as null.
		Intent intent = new Intent(context, SetMealDetailActivity.class);
		intent.putExtra("mentorId", mentorId);
		intent.putExtra("mentorName", mentorName);
		intent.putExtra("setMealId", setMealId);
		intent.putExtra("setMealName", setMealName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action bar is hidden; the layout's own back and share containers take its role.
		getGDActionBar().setVisibility(View.GONE);

		mentorId = getIntent().getStringExtra("mentorId");
		mentorName = getIntent().getStringExtra("mentorName");
		setMealId = getIntent().getStringExtra("setMealId");
		setMealName = getIntent().getStringExtra("setMealName");

		// The title comes straight from the extra, so a caller that omits setMealName gets a null
		// title.
		setTitle(setMealName);
		setEmptyView(3);
		// init must run before getDataAsync because onNetFinished uses mListView and the header
		// views created there.
		init();
		getDataAsync(setMealId);
	
	}

	@Override
	public int createLayout() {
		return R.layout.activity_set_meal_detail;
	}

	/**
	 * 初始化
	 */
	private void init() {
		backContainer = (LinearLayout) findViewById(R.id.back_container);
		shareContainer = (LinearLayout) findViewById(R.id.share_containe);
		// The activity itself is the listener; the back_container and share_containe ids are
		// handled in onEvent.
		backContainer.setOnClickListener(this);
		shareContainer.setOnClickListener(this);
		mListView = (PullRefreshListView)findViewById(R.id.pull_listview);
		mAdapter = new SetMealAdapter(this);
		mListView.setPullRefreshListener(this);
		// The detail is a single fetch, so pull-to-refresh and load-more both start disabled.
		mListView.setCanRefresh(false);
		mListView.setCanLoadMore(false);
		
		// Headers are created here but attached to the list only after a successful response in
		// onNetFinished.
		setMealDetailLogoHeader=new SetMealDetailLogoHeader(this);
		setMealDetailBusinessHeader=new SetMealDetailBusinessHeader(this);
		setMealDetailContentHeader=new SetMealDetailContentHeader(this);
		setMealDetailRemandHeader=new SetMealDetailRemandHeader(this);
		
		purchaseNumber = (TextView) findViewById(R.id.purchase_number_text);
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs both a loaded meal and a logged-in user, otherwise the tap is ignored;
				// shop id and prices are turned into strings with String.valueOf.
				if(setMeal!=null && mApp.mUserInfo!=null){
					 startActivity(SetMealSelectPersonActivity.getIntent(SetMealDetailActivity.this, mentorId, mentorName, String.valueOf(setMeal.shop.shopId),String.valueOf(setMeal.shop.shopsName), setMealId, setMealName, String.valueOf(setMeal.reallyPrice), String.valueOf(setMeal.originalPrice)));
				}
			}
		});
	}

	protected synchronized void getDataAsync(final String id) {

		// onNetFinished casts result.mContent for this task id to SetMeal.
		addTask(NET_REQ_SET_MEAL_DETAIL,
				mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult result) {
						Object content = null;
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("id", id);

							// Asks the "demo" controller for "setMealDetail" with the meal id as
							// the only parameter; any exception is printed and null is returned.
							content = mApp.getWebServiceController(
									"demo").getContent(
									"setMealDetail",
									-1, params, false, null);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return content;
					}
				});
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		switch (taskId) {
		case NET_REQ_SET_MEAL_DETAIL:
			// Both completion calls reset the list's pull state, even though refresh and load-more
			// are disabled on this screen.
			mListView.onRefreshComplete(null);
			mListView.onLoadMoreComplete();
			try {
				// Any exception here, such as a ClassCastException if the content is not a
				// SetMeal, is caught by the empty catch and leaves the screen unfilled.
				if (result.code == 0) {
					setMeal = (SetMeal)result.mContent;
					if(setMeal!=null){
						// Headers are attached before setAdapter, so from top to bottom the list
						// shows logo, business, content and tips above any adapter rows.
						mListView.addHeaderView(setMealDetailLogoHeader);
						mListView.addHeaderView(setMealDetailBusinessHeader);
						mListView.addHeaderView(setMealDetailContentHeader);
						mListView.addHeaderView(setMealDetailRemandHeader);
						mListView.setAdapter(mAdapter);
						setMealDetailLogoHeader.setData(setMeal);
						setMealDetailBusinessHeader.setData(setMeal);
						setMealDetailContentHeader.setTextData(setMeal.smContents);
						setMealDetailContentHeader.setImageData(setMeal.smImageContents);
						setMealDetailRemandHeader.setData(setMeal.tips);
                        // For example, a sellsNumber of 12 shows "已有12人购买过".
                        purchaseNumber.setText("已有"+setMeal.sellsNumber+"人购买过");
					}
				} else {
					// A non-zero code shows the server's message as a toast.
					showToast(result.msg);
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		refreshDataAsync("", mPage, 10);
	}

	@Override
	public void onLoadMore() {
		
		refreshDataAsync("", mPage, 10);
	}

	@Override
	public void onCannotLoadMore() {
		
	}

	@Override
	public synchronized boolean onEvent(int eventId) {
		// Starts as handled; ids not matched here are passed to super, whose result is returned.
		boolean handle = true;
		switch (eventId) {

		case R.id.back_container:
			finish();
			break;
		case R.id.share_containe:
		   // Share runs only with a connection; otherwise a toast asks the user to check the
		   // network.
		   if(NetTools.isConnect(this)){
			  showShare();
		   }else{
			 showToast("请检查网络是否连接");
		   }
		   break;

		default:
			handle = super.onEvent(eventId);
			break;
		}
		return handle;
	}
	
	private void reminderDalog(String title, int position, String id,
			boolean cancelable) {
		// Builds a one-button dialog; on confirm, if the meal is loaded, it opens the pay screen
		// with the meal's shop name, its real price and a trailing 0.
		new ReminderDialog(this, title, "确定", "",
				cancelable, new ReminderDialog.OnReminderClickListener() {

					@Override
					public void onReminderClick(View view) {

						switch (view.getId()) {
						case R.id.dialog_ok:
							if(setMeal!=null){
								 startActivity(SetMealPayActivity.getIntent(SetMealDetailActivity.this, mentorId, mentorName, setMealId, setMealName, setMeal.shop.shopsName,  String.valueOf(setMeal.reallyPrice),0));
							}
							break;

						default:
							break;
						}
					}
				}).show();
	}
	private void showShare() {
		}

   @Override
   public void onCancel(Platform platform, int i) {

   }
   //分享成功回调 如果有需要的话请在这里加上访问接口的代码
   //分享了新浪微博就判断一下新浪微博分享的返回值,然后修改UI显示
   @Override
   public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
       // Only Sina Weibo results produce a toast; other platforms are ignored.
       if (SinaWeibo.NAME.equals(platform.getName())){
           // The callback may not run on the main thread, so runOnUiThread posts the toast there.
           new Thread (new Runnable() {
               @Override public void run() {
                   runOnUiThread(new Runnable() {
                       @Override public void run() {
                           showToast("分享成功");
                       }
                   });
               }
           }).start();
       }
   }

   @Override
   public void onError(Platform platform, int i, Throwable throwable) {
       // Same route as onComplete, showing the failure toast for Sina Weibo only.
       if (SinaWeibo.NAME.equals(platform.getName())){
           new Thread (new Runnable () {
               @Override public void run() {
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
}
