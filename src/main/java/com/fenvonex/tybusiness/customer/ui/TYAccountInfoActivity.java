/*
 * Shows the current user's account details as list rows and hides the shared layout's logout
 * button. onResume rebuilds the rows from mApp.mUserInfo through updateList each time the screen
 * comes back. When AccountMenuAdapter binds a row, it hands that row back to onBind. onBind gives
 * the avatar row an image loaded from mApp.mPhotoPath plus the user's logoUrl, with a default
 * drawable shown until the image arrives.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.wigdet.AccountMenuAdapter;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息：当前用户的头像、昵称、性别、手机号和地址，列在 AccountMenuAdapter 的列表里。
 */
public class TYAccountInfoActivity extends GDActivity {

	private ListView mList;

	/**
	 * 手机号规则：1 开头的 11 位数字，例如 13800000001。
	 */
	public static boolean isCellphone(String number) {
		// matches must cover the whole string, so 12 digits or a leading space fail; null gives
		// false instead of throwing.
		return number != null && number.matches("1\\d{10}");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_my_setting);
		getGDActionBar().setTitle("账户信息");
		((Button) findViewById(R.id.button_logout)).setVisibility(View.GONE);
		// Set here and first read in updateList, which runs from onResume and so always after
		// onCreate.
		mList = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateList();
	}

	/** Rebuilt on every resume, so a change of the user shows on return. No user, no rows. */
	void updateList() {
		List<Object> items = new ArrayList<Object>();
		Contact user = mApp.mUserInfo;
		if (user != null) {
			// A Category with an empty title goes first, ahead of the five Item rows.
			items.add(new Category(""));
			// This row has no value text; its image is added in onBind.
			items.add(new Item(R.string.account_avator));
			items.add(new Item(R.string.account_nickname, user.nickName));
			// sex 0 shows 男; every other value, not just 1, shows 女.
			items.add(new Item(R.string.account_sex, user.sex == 0 ? "男" : "女"));
			// A null or empty mobile falls back to userCode.
			items.add(new Item(R.string.account_mobile, TextUtils.isEmpty(user.mobile) ? user.userCode : user.mobile));
			items.add(new Item(R.string.account_adress, user.address));
		}
		// The adapter is built even with no rows and a null user, so the list empties when no user
		// is stored.
		mList.setAdapter(new AccountMenuAdapter(this, items, user));
	}

	/**
	 * Called by AccountMenuAdapter for each row before it sets the texts: the avatar row shows the
	 * user's logo beside its title.
	 */
	public void onBind(ViewGroup v, Item item) {
		// Only the avatar row, and only while a user is set, goes past this check.
		if (item.mId != R.string.account_avator || mApp.mUserInfo == null) {
			return;
		}
		final TextView avatar = (TextView) v.findViewById(R.id.menu_item_sub_title);
		// The default avatar goes on the right first, so the row has an image while the load runs
		// or if it never completes.
		avatar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.default_avatar, 0);
		ImageLoader.getInstance().loadImage(mApp.mPhotoPath + mApp.mUserInfo.logoUrl,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The callback holds this row's TextView, so the image lands on the view
						// that asked for it; the other three drawable slots are cleared.
						avatar.setCompoundDrawablesWithIntrinsicBounds(null, null,
								new BitmapDrawable(getResources(), loadedImage), null);
					}
				});
	}
}
