/*
 * Binds a list of service items to rows that show an icon, a name and a description, with the
 * divider line hidden on the last row. Rows are recycled through a ViewHolder kept as the view's
 * tag. setData swaps in a new list but does not call notifyDataSetChanged.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ServItem;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailServiceHeaderAdapter extends BaseAdapter {

	private Context context;
	private List<ServItem> list;
	private ImageWrapper mImageWrapper;

	public ContactDetailServiceHeaderAdapter(Context context) {
		this.context = context;
		list = new ArrayList<ServItem>();
		mImageWrapper = new ImageWrapper(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ServItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ServItem itemData = getItem(position);

		// Child views are looked up once per inflated row. A recycled row reuses the holder it was
		// tagged with.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_service_list_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.service_logo);
			holder.name = (TextView) convertView.findViewById(R.id.service_name);
			holder.description = (TextView) convertView.findViewById(R.id.service_description);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mImageWrapper.displayImage(3, itemData.itemIcon, holder.logo, mImageWrapper.mImageOptions, null);
		holder.name.setText(itemData.itemName);
		holder.description.setText(itemData.info);
		// For example, with four items only position 3 hides the line. The else branch is needed
		// because a recycled row may still carry GONE from an earlier last position.
		if(position == getCount()-1)
		{
			holder.bottomLine.setVisibility(View.GONE);
		}
		else
		{
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public void setData(List<ServItem> items) {
		// A null argument leaves the current list in place. The new list is kept by reference, not
		// copied.
		if (items != null) {
			list = items;
		}
	}

	private class ViewHolder {
		ImageView logo;
		TextView name;
		TextView description;
		View bottomLine;
	}
}
