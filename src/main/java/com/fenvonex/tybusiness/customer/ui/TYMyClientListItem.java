/*
 * List row for one contact: it inflates a layout with an avatar and a name and fills them in
 * onBind from the bound content.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class TYMyClientListItem extends BaseListItem {
	Context context;

	public TYMyClientListItem(Context context, ImageWrapper iw) {
		super(context, iw);
		this.context = context;
		inflate(context, R.layout.ty_client_item, this);
	}

	/**
	 * This constructor neither inflates the layout nor sets context, so onBind would not find its
	 * views after it.
	 */
	public TYMyClientListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onBind() {
		ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo);
		TextView tvName = (TextView) findViewById(R.id.tv_name);

		// Content that is not a Contact leaves the row unchanged. A contact without a logo URL
		// gets the default avatar instead of a circular remote image.
		if (mContent instanceof Contact) {
			Contact contact = (Contact) mContent;
			if (contact != null) {
				if (!TextUtils.isEmpty(contact.logoUrl))
					mImageWrapper.displayImage(contact.logoUrl, ivLogo, mImageWrapper.mCircleImageOptions, null);
				else
					ivLogo.setImageResource(R.drawable.ic_avatar);
				tvName.setText(contact.name);
			}
		}
	}
}
