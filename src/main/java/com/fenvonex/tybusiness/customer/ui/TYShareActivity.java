/*
 * Shows a full-window grid of five share targets and shares through ShareSDK when one is tapped,
 * then closes. QQ, QZone, WeChat and WeChat Moments go straight to OnekeyShare.shareTo. Sina Weibo
 * gets a fully built share with a callback. Tapping the background layout or any grid cell
 * finishes the activity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.TYShareListAdapter;
import com.bravobex.studio.util.ShareUtil;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TYShareActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gdShareList;
	private TYShareListAdapter mAdapter;
	private List<Object> datas;
	private RelativeLayout rlLayout;
	/**
	 * The Weibo callbacks post message codes 1, 2 and 3 here for complete, error and cancel. No
	 * case handles them, so they have no effect beyond the base handler.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ty_share_dialog);
		// Stretches the window to match its parent in both directions, so the background layout
		// can catch taps outside the grid.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		gdShareList = (GridView) findViewById(R.id.gd_share_list);
		rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
		rlLayout.setOnClickListener(this);
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		initData();
	}

	/**
	 * The order here sets the grid order, and onItemClick looks up the tapped position in this
	 * same list.
	 */
	private void initData() {
		datas = new ArrayList<Object>();
		datas.add(new Item(R.string.wechat, R.drawable.share_to_wxhy));
		datas.add(new Item(R.string.wechatmoments, R.drawable.share_to_wxpyq));
		datas.add(new Item(R.string.sinaweibo, R.drawable.share_to_xlwb));
		datas.add(new Item(R.string.qq, R.drawable.share_to_qqhy));
		datas.add(new Item(R.string.qzone, R.drawable.share_to_qqkj));
		mAdapter = new TYShareListAdapter(this, datas);
		gdShareList.setAdapter(mAdapter);
		gdShareList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Item item = (Item) datas.get(position);
		// ShareSDK is initialised again before each share, as well as in onCreate.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		OnekeyShare oks = new OnekeyShare();
		// Items are told apart by their string resource id. An unlisted id shares nothing and only
		// closes the screen.
		switch (item.mId) {
		case R.string.qq:
			oks.shareTo(this, QQ.NAME);
			break;
		case R.string.qzone:
			oks.shareTo(this, QZone.NAME);
			break;
		case R.string.sinaweibo:
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setAddress(ShareUtil.Share_Title);
			oks.setTitle(ShareUtil.Share_Title);
			oks.setImageUrl(ShareUtil.Share_Logo_Url);
			// text是分享文本
			oks.setText(ShareUtil.Share_Summary + ShareUtil.Share_TargetUrl);
			oks.setPlatform(SinaWeibo.NAME);
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					if (SinaWeibo.NAME.equals(platform.getName())) {
						// Each callback posts its code with a 3 ms delay and only when the
						// platform name is SinaWeibo.
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(1), 3);
					}

				}

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					if (SinaWeibo.NAME.equals(platform.getName())) {
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(2), 3);
					}
				}

				@Override
				public void onCancel(Platform platform, int action) {
					if (SinaWeibo.NAME.equals(platform.getName())) {
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(3), 3);
					}
				}
			});
			oks.show(this);
			break;

		case R.string.wechat:
			oks.shareTo(this, Wechat.NAME);
			break;

		case R.string.wechatmoments:
			oks.shareTo(this, WechatMoments.NAME);
			break;

		default:
			break;
		}

		// finish runs on every branch, right after the share is started.
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
