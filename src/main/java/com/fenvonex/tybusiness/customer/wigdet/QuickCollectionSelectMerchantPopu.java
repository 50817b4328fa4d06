/*
 * Shows a list of Business entries as a drop-down under an anchor view and reports the tapped
 * entry to a listener. showPopupWindow toggles the popup: it loads the list, matches the popup's
 * width to the anchor, shows it and remembers the anchor, and a second call while open just closes
 * it. A tap on a row closes the popup and passes that row's Business and the remembered anchor to
 * the OnSelectMerchantPopuListener.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.ui.adapter.QuickCollectionSelectMerchantAdapter;
import com.prilenix.biz.R;

import java.util.List;

public class QuickCollectionSelectMerchantPopu extends PopupWindow implements
		AdapterView.OnItemClickListener {

	public interface OnSelectMerchantPopuListener {
		public void onSelectMerchantPopu(Business business, View parent);
	}

	private Activity context;
	private View view;
	private ListView mListView;
	private QuickCollectionSelectMerchantAdapter mAdapter;
	private OnSelectMerchantPopuListener listener;
	/**
	 * Anchor from the last showPopupWindow call, handed back with the selection so one listener
	 * can tell which view opened the popup.
	 */
	private View parent;

	@SuppressWarnings("deprecation")
	public QuickCollectionSelectMerchantPopu(Activity context) {
		this.context = context;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.quick_collection_select_merchant, null);

		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		// Starting width is half the screen plus 50 px, so a 1080 px wide screen gives 590 px;
		// showPopupWindow replaces it with the anchor's width.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(w / 2 + 50);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// The adapter is made once here and later refilled through setData or showPopupWindow, so
		// the list view keeps the same adapter for the popup's whole life.
		mListView = (ListView) view.findViewById(R.id.select_merchant_listView);
		mAdapter = new QuickCollectionSelectMerchantAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Replaces the rows without showing the popup or changing its width.
	 */
	public void setData(List<Business> list) {
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Closes the popup before calling back, so the listener can open another window at once.
		this.dismiss();
		if (listener != null) {
			listener.onSelectMerchantPopu(mAdapter.getItem(position),
					this.parent);
		}

	}

	public void showPopupWindow(View parent, List<Business> list) {
		if (!this.isShowing()) {
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
			// The width is read from the anchor when it is shown, so the anchor must already be
			// laid out; before layout its width is 0.
			int w = parent.getWidth();
			int with = parent.getLayoutParams().width;
			this.setWidth(parent.getWidth());
			this.showAsDropDown(parent, 0, 0);
			this.parent = parent;
		} else {
			this.dismiss();
		}
	}

	public void setOnSelectMerchantPopuListener(
			OnSelectMerchantPopuListener listener) {
		this.listener = listener;
	}

}
