/*
 * Grid cell view that inflates vg_grid_image into itself and, when bound, resolves the Contact it
 * stands for, unwrapping it from a Favorite when the content is one. Only the constructor that
 * takes an ImageWrapper inflates the layout.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class ContactGridItem extends BaseListItem {
	private final static String TAG = ContactGridItem.class.getSimpleName();
	/**
	 * Because this is true, every construction and every bind writes a verbose log line.
	 */
	private final static boolean DEBUG = true;
	private TextView mPersonNicknameTv;
	private TextView mPersonSignatureTv;
	private TextView mPersonAgeTv;
	private ImageView mPersonLogoIv;
	private ImageView mPersonVipTv;

	public ContactGridItem(Context context, ImageWrapper imageWrapper) {
		super(context, imageWrapper);
		if (DEBUG)
			LogUtils.v(TAG, "HotRecommendListItem");
		final LayoutInflater factory = LayoutInflater.from(context);
		// Passing true attaches the inflated children to this cell, so findViewById on the cell,
		// as the adapter does for btn_delete, can reach them.
		factory.inflate(R.layout.vg_grid_image, this, true);
	}

	/**
	 * This constructor does not inflate vg_grid_image, so a cell made this way has no children.
	 */
	public ContactGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (DEBUG)
			LogUtils.v(TAG, "HotRecommendListItem");

	}

	@Override
	public final void onBind() {
		if (DEBUG)
			LogUtils.v(TAG, "onBind");
		Contact member = null;
		// A Favorite carries its contact in member; any other content is cast directly and throws
		// if it is not a Contact.
		if (mContent instanceof Favorite) {
			member = ((Favorite) mContent).member;
		} else {
			member = (Contact) mContent;
		}
	}

}
