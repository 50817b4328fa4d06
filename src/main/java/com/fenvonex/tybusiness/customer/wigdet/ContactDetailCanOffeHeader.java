/*
 * Header that inflates its layout into itself and, when its container is tapped, opens a web page
 * with fixed voucher-usage rules and a fixed title. setState shows or hides only that container,
 * not the header.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.ui.TYWebViewNewActivity;
import com.prilenix.biz.R;

public class ContactDetailCanOffeHeader extends LinearLayout {

	private Context context;
	private LinearLayout canOfferContainer;

	public ContactDetailCanOffeHeader(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailCanOffeHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailCanOffeHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflating with this as the root attaches the layout to this view, so the lookup searches
		// the header's own tree.
		canOfferContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.contact_detail_can_offer_header, this).findViewById(R.id.can_offer_container);
		canOfferContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the fixed rules article in TYWebViewNewActivity, using the context passed
				// to init.
				context.startActivity(TYWebViewNewActivity
						.getIntent(
								context,
								"http://articles.example/s?id=voucher-rules",
								"星海出游，娱乐劵使用规则", false));
			}
		});

	}

	/**
	 * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the
	 * container only.
	 */
	public void setState(int state) {
		canOfferContainer.setVisibility(state);
	}

}
