package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a venue's introduction: each brief entry's text and picture. A tap on a picture opens the
 * venue's pictures (imgs) in ImageActivity at that picture, or at the first when it is not among
 * them. Pictures use the wrapper's mCircleImageOptions, which the venue screen sets.
 */
public class BusinessAdapter extends BaseAdapter {

	private Context context;
	private List<Contact> list;
	private ImageWrapper mImageWrapper;
	private ArrayList<String> imgs;

	/**
	 * A null list shows no rows. context must be an Activity for the picture tap.
	 */
	public BusinessAdapter(Context context, List<Contact> list, ImageWrapper imageWrapper, ArrayList<String> imgs) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<Contact>();
		this.mImageWrapper = imageWrapper;
		this.imgs = imgs;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.business_list_itemview, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Contact item = getItem(position);
		holder.text.setText(item.text);
		// An entry without a picture is text only.
		if (TextUtils.isEmpty(item.imgpath)) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			mImageWrapper.displayImage(item.imgpath, holder.image, mImageWrapper.mCircleImageOptions, null);
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageActivity.startActivity((Activity) context, "场所介绍", imgs, Math.max(imgs.indexOf(item.imgpath), 0), true);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView text;
		ImageView image;
	}
}
