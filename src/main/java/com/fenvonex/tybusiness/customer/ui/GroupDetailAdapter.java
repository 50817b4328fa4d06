package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Member cells of the group detail grid: the avatar of each member (a Group reads only each member's
 * memberId and logoUrl). Avatars use the wrapper's mCircleImageOptions, here the person logo options.
 */
public class GroupDetailAdapter extends BaseAdapter {

	private Context context;
	private List<Contact> list;
	protected ImageWrapper mImageWrapper;

	public GroupDetailAdapter(Context context) {
		this.context = context;
		list = new ArrayList<Contact>();
		mImageWrapper = new ImageWrapper(context);
		mImageWrapper.mCircleImageOptions = mImageWrapper.getDefaultPersonLogo(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Contact getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_group_detail_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.user_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Contact item = getItem(position);
		mImageWrapper.displayImage(item.logoUrl, holder.logo, mImageWrapper.mCircleImageOptions, null);
		return convertView;
	}

	/**
	 * A null list is ignored and the cells stay. The list is kept without copying; the caller
	 * notifies the adapter.
	 */
	public void setData(List<Contact> items) {
		if (items != null) {
			list = items;
		}
	}

	private class ViewHolder {
		ImageView logo;
	}
}
