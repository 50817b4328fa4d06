/*
 * Shows a checkable list of CheckData entries, each with its text and a check box that mirrors
 * isChecked. The list is the caller's own, so state changes made here are visible there. The box
 * is never toggled directly: a row's click listener changes the entry in place, and the redraw
 * updates the box.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.CheckData;
import com.prilenix.biz.R;

import java.util.List;

/**
 * The choices of TYLanguageSpeciality. A tap on a row flips its CheckData.isChecked, which the
 * screen reads back on submit.
 */
public class TYLanguageSpecialityAdapter extends BaseAdapter {
	private List<CheckData> mData;
	private LayoutInflater inflater;

	public TYLanguageSpecialityAdapter(List<CheckData> data, Context context) {
		mData = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_lange, parent, false);
		}
		// Final so the click listener below can capture this row's entry.
		final CheckData cd = mData.get(position);
		((TextView) convertView.findViewById(R.id.tv_languae)).setText(cd.context);
		((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(cd.isChecked);
		// A new listener is set on each bind, so a recycled row toggles the entry it now shows,
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.isChecked = !cd.isChecked;
				// The redraw makes every check box match its entry's flag again.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
