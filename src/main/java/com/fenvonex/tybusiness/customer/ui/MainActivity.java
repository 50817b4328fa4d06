package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.prilenix.biz.R;

/**
 * 首页：底部一排标签，每个标签的页面作为子 Activity 嵌在本页中。
 * Each tab's screen gets this group as getParent(), so RoadActivityWrapper.isHomeActivity takes it
 * as home, and its keys and touches go to the parent. goHome(tab) opens it again with the tab in
 * the "INDEX" extra.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	public static final String INDEX = "INDEX";

	/** One screen per button of the bottom row, in the same order. */
	private static final Class<?>[] TABS = new Class<?>[] { TYIndexActivity.class,
			TYOrderOfReceiveListNewActivity.class, MessageSystemTypeListActivity.class,
			TYPersonCenterActivity.class, TYDiscoverActivity.class };
	private static final int[] TAB_BUTTONS = new int[] { R.id.tab_home, R.id.tab_order,
			R.id.tab_message, R.id.tab_me, R.id.tab_discover };

	private FrameLayout mContent;
	private int mCurIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// doExit opens home with EXIT: home closes, and with it every tab.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
			return;
		}
		setContentView(R.layout.main_tabs);
		mContent = (FrameLayout) findViewById(R.id.tab_content);
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			View button = findViewById(TAB_BUTTONS[i]);
			// A tab whose screen is not in TABS yet is not shown.
			if (i < TABS.length) {
				button.setOnClickListener(this);
			} else {
				button.setVisibility(View.GONE);
			}
		}
		switchTab(getIntent().getIntExtra(INDEX, 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getBooleanExtra("EXIT", false)) {
			finish();
			return;
		}
		// goHome() without a tab keeps the current one.
		switchTab(intent.getIntExtra(INDEX, mCurIndex));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TAB_BUTTONS[i] == v.getId()) {
				switchTab(i);
			}
		}
	}

	/** Starts (or brings back) the tab's screen and shows its window in the content frame. */
	public void switchTab(int index) {
		if (index < 0 || index >= TABS.length) {
			index = 0;
		}
		mCurIndex = index;
		Intent intent = new Intent(this, TABS[index]);
		Window window = getLocalActivityManager().startActivity(TABS[index].getSimpleName(), intent);
		View decor = window.getDecorView();
		mContent.removeAllViews();
		if (decor.getParent() != null) {
			((ViewGroup) decor.getParent()).removeView(decor);
		}
		mContent.addView(decor, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			findViewById(TAB_BUTTONS[i]).setSelected(i == index);
		}
	}

	/** Keys go to the shown tab first: back there exits the app (doExit) rather than closing the group. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Activity current = getCurrentActivity();
		if (current != null && current.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
