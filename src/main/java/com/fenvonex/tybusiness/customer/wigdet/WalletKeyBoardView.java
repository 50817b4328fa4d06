/*
 * Keypad view built on a grid backed by NumInputAdapter, whose digits are reshuffled on each
 * setData call. Taps are forwarded to OnWalletKeyBoardListener together with the TextView given to
 * setData. The view edits no text itself; the listener decides what a digit or delete tap does to
 * that TextView.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class WalletKeyBoardView extends LinearLayout implements AdapterView.OnItemClickListener {

	private Context context;

	private View view;

	private GridView gridView;

	private NumInputAdapter mAdapter;

	private OnWalletKeyBoardListener listener;
	
	private TextView textView;

	public WalletKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WalletKeyBoardView(Context context) {
		super(context);
		init(context);
	}

	public WalletKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.wallet_keyboard_view, this);
		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		mAdapter = new NumInputAdapter(context);
		gridView.setAdapter(mAdapter);
	}
	
	public void setData(TextView tv) {
		textView = tv;
		List<String> list = new ArrayList<String>();
		// Draws random digits 0 to 9 and keeps only unseen ones until all ten are present, giving
		// the ten digits in random order; the loop runs until every digit has come up.
		while(list.size() != 10) {
			String edNum = String.valueOf((int) (Math.random() * 10));
			if (!list.contains(edNum)) {
				list.add(edNum);
			}
		}
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are counted from the end of the grid: the last cell is delete, the third from
		// last does nothing, the second from last sends the adapter item one position earlier, and
		// every other cell sends its own item.
		if (position == mAdapter.getCount() - 1) {
			if (listener != null) {
				listener.onItemDeleteClicked(textView);
			}
		} else if (position == mAdapter.getCount() - 3) {

		} else {
			if (listener != null) {
				if (position == mAdapter.getCount() - 2) {
					// textView stays null until setData has run, so without that call the listener
					// receives null.
					listener.onItemImputClicked(textView, mAdapter.getItem(position - 1));
				} else {		
					listener.onItemImputClicked(textView, mAdapter.getItem(position));
				}
			}
		}
	}

	public void setOnWalletKeyBoardListener(OnWalletKeyBoardListener listener) {
		this.listener = listener;
	}

	
	public interface OnWalletKeyBoardListener {

		void onItemDeleteClicked(TextView tv);

		void onItemImputClicked(TextView tv, String data);
	}

}
