package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a number pad over its digits: every digit but the last in order, a blank key, the
 * last digit, then delete. Ten digits give the 3 x 4 pad whose cell roles WalletKeyBoardView and
 * WithdrawalsPopu read (cell 10 shows item 9).
 */
public class NumInputAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> mData = new ArrayList<String>();

	public NumInputAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<String> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * No keys until digits are set.
	 */
	@Override
	public int getCount() {
		return mData.isEmpty() ? 0 : mData.size() + 2;
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.num_input_item, parent, false);
		}
		TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
		int count = getCount();
		tvNum.setCompoundDrawablesWithIntrinsicBounds(position == count - 1 ? android.R.drawable.ic_input_delete : 0, 0, 0, 0);
		if (position == count - 1 || position == count - 3) {
			tvNum.setText("");
		} else if (position == count - 2) {
			tvNum.setText(getItem(position - 1));
		} else {
			tvNum.setText(getItem(position));
		}
		return convertView;
	}
}
