/*
 * Shows Contact entries as set_meal_select_person_item rows with avatar, name, coupon and review
 * counts, an optional star bar and a coupon mark, and highlights the row whose index matches the
 * selection. setData appends contacts and setSelectIndex moves the highlight; neither one
 * notifies, so the caller must redraw. Tapping a row's schedule button asks
 * SetMealSelectPersonActivity to confirm login, and if it does, opens a chat with that contact.
 * The context passed in must therefore be that activity.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.SetMealSelectPersonActivity;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class SetMealSelectPersonAdapter extends BaseAdapter {

	/**
	 * Selected row index; as an int field it starts at 0, so the first row is highlighted until
	 * setSelectIndex is called.
	 */
	private int position;
	private Context context;
	private List<Contact> list;
	private ImageWrapper mImageWrapper;

	public SetMealSelectPersonAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<Contact>();
		this.mImageWrapper = new ImageWrapper(context);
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup contain) {
		final Contact item = getItem(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.set_meal_select_person_item, null);
			holder.allContainer = (LinearLayout) view.findViewById(R.id.all_container);
			holder.userLogo = (CircleImageView) view.findViewById(R.id.contact_logo);
			holder.userVip = (ImageView) view.findViewById(R.id.contact_vip);
			holder.userName = (TextView) view.findViewById(R.id.contact_name);
			holder.favourableCount = (TextView) view.findViewById(R.id.favourable_count_text);
			holder.commentCount = (TextView) view.findViewById(R.id.comment_count_text);
			holder.couponIamge = (ImageView) view.findViewById(R.id.coupon_iamge);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
			holder.scheduleBtn = (Button) view.findViewById(R.id.schedule_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// With no logoUrl, cancelDisplayTask is called on the view and the view is reset to the
		// ic_avatar drawable, because a recycled view could still hold the previous row's picture.
		if (!TextUtils.isEmpty(item.logoUrl)) {
			mImageWrapper.displayImage(item.logoUrl, holder.userLogo, mImageWrapper.getDefaultPersonLogo(context), null);
		} else {
			mImageWrapper.cancelDisplayTask(holder.userLogo);
			holder.userLogo.setImageBitmap(null);
			holder.userLogo.setImageResource(R.drawable.ic_avatar);
		}
		holder.userVip.setVisibility(View.VISIBLE);
		holder.userName.setText(item.nickName);
		// Zero counts get fixed placeholder text; otherwise the count is embedded. For example,
		// couponNum 3 gives "共发布了3条优惠" and evaluateNum 5 gives "5次评价".
		if (item.couponNum == 0) {
			holder.favourableCount.setText("暂未发布任何优惠信息");
		} else {
			holder.favourableCount.setText("共发布了" + String.valueOf(item.couponNum) + "条优惠");
		}
		if (item.evaluateNum == 0) {
			holder.commentCount.setText("暂无评价");
		} else {
			holder.commentCount.setText(String.valueOf(item.evaluateNum) + "次评价");
		}
		// A starNum of 0 hides the bar; otherwise the bar is shown with starNum stars, so 4 draws
		// four stars.
		if (item.starNum == 0) {
			holder.ratingBar.setVisibility(View.GONE);
		} else {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setNumStars(item.starNum);
		}
		// couponUsed is compared as the string "1"; null or any other value hides the mark, and
		// calling "1".equals avoids a null check.
		if ("1".equals(item.couponUsed)) {
			holder.couponIamge.setVisibility(View.VISIBLE);
		} else {
			holder.couponIamge.setVisibility(View.GONE);
		}
		if (this.position == position) {
			holder.allContainer.setBackgroundResource(R.drawable.set_meal_select_person_header_item_select_bg);
		} else {
			holder.allContainer.setBackgroundResource(R.drawable.set_meal_select_person_header_item_bg);
		}
		holder.scheduleBtn.setTag(position);
		holder.scheduleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// chat runs only when confirmLogin returns true for the button's id, and its flag
				// is true only when verifyStatus is 1.
				if (((SetMealSelectPersonActivity) context).confirmLogin(v.getId())) {
					((SetMealSelectPersonActivity) context).chat(item, item.verifyStatus == 1 ? true : false);
				}
			}
		});
		return view;
	}

	/**
	 * Appends to the current list instead of replacing it, so calling it twice with the same list
	 * doubles the rows. Null is ignored.
	 */
	public void setData(List<Contact> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	/**
	 * Returns the live list, so changes the caller makes show on the next redraw.
	 */
	public List<Contact> getData() {
		return list;
	}

	public void setSelectIndex(int position) {
		this.position = position;
	}

	public int getSelectIndex() {
		return position;
	}

	private class ViewHolder {
		LinearLayout allContainer;
		CircleImageView userLogo;
		ImageView userVip;
		TextView userName;
		TextView favourableCount;
		TextView commentCount;
		RatingBar ratingBar;
		ImageView couponIamge;
		Button scheduleBtn;
	}
}
