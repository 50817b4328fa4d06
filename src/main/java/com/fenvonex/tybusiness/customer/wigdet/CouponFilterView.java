/*
 * Three-option filter bar for coupons in which the selected option is highlighted in theme blue
 * along with its underline view. setData labels the options and hides any whose text is empty. A
 * tap calls setState with one flag set, which restyles all three options and, when the selection
 * changes, tells the listener the chosen index 1, 2 or 3. setState is public, so callers can also
 * preselect an option.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

public class CouponFilterView extends LinearLayout implements View.OnClickListener {

	private View view;

	private LinearLayout mContainer1;
	private LinearLayout mContainer2;
	private LinearLayout mContainer3;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;

	private View view1;
	private View view2;
	private View view3;

	/**
	 * Index of the last selected option, which is 0 until the first selection, so the first
	 * selection of any option notifies the listener.
	 */
	private int type;

	public CouponFilterView(Context context) {
		super(context);
		init(context);
	}

	public CouponFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CouponFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.coupon_filter_view, this);

		mContainer1 = (LinearLayout) view.findViewById(R.id.container1);
		mContainer2 = (LinearLayout) view.findViewById(R.id.container2);
		mContainer3 = (LinearLayout) view.findViewById(R.id.container3);
		textView1 = (TextView) view.findViewById(R.id.textview1);
		textView2 = (TextView) view.findViewById(R.id.textview2);
		textView3 = (TextView) view.findViewById(R.id.textview3);
		view1 = view.findViewById(R.id.view1);
		view2 = view.findViewById(R.id.view2);
		view3 = view.findViewById(R.id.view3);

		mContainer1.setOnClickListener(this);
		mContainer2.setOnClickListener(this);
		mContainer3.setOnClickListener(this);
	}

	public void setData(String view1String, String view2String, String view3String) {

		// TextUtils.isEmpty treats null and "" alike and hides that container; setData("A", null,
		// "C") shows options 1 and 3 only.
		if (TextUtils.isEmpty(view1String)) {
			mContainer1.setVisibility(View.GONE);
		} else {
			textView1.setText(view1String);
			mContainer1.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(view2String)) {
			mContainer2.setVisibility(View.GONE);
		} else {
			textView2.setText(view2String);
			mContainer2.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(view3String)) {
			mContainer3.setVisibility(View.GONE);
		} else {
			textView3.setText(view3String);
			mContainer3.setVisibility(View.VISIBLE);
		}

	}

	public void setState(boolean flag1, boolean flag2, boolean flag3) {
		// Each option is handled independently. A true flag highlights it only if it is not
		// already the current type, and a false flag always resets it to black text and a white
		// underline. So setState(true, false, false) while type is 1 leaves option 1 styled as
		// before and sends nothing.
		if (flag1) {
			if (type != 1) {
				type = 1;

				textView1.setTextColor(getResources().getColor(R.color.color_theme_blue));
				view1.setBackgroundColor(getResources().getColor(R.color.color_theme_blue));

				// The listener hears only actual changes. With more than one flag true, each newly
				// selected index is sent in turn and type ends at the last true one: (true, true,
				// false) from type 0 sends 1 and then 2.
				if (listener != null) {
					listener.onOrderListFilterView(type);
				}

			}
		} else {
			textView1.setTextColor(getResources().getColor(R.color.color_theme_text_black));
			view1.setBackgroundColor(getResources().getColor(R.color.color_white));
		}

		if (flag2) {
			if (type != 2) {
				type = 2;

				textView2.setTextColor(getResources().getColor(R.color.color_theme_blue));
				view2.setBackgroundColor(getResources().getColor(R.color.color_theme_blue));

				if (listener != null) {
					listener.onOrderListFilterView(type);
				}

			}
		} else {
			textView2.setTextColor(getResources().getColor(R.color.color_theme_text_black));
			view2.setBackgroundColor(getResources().getColor(R.color.color_white));
		}

		if (flag3) {
			if (type != 3) {
				type = 3;

				textView3.setTextColor(getResources().getColor(R.color.color_theme_blue));
				view3.setBackgroundColor(getResources().getColor(R.color.color_theme_blue));

				if (listener != null) {
					listener.onOrderListFilterView(type);
				}

			}
		} else {
			textView3.setTextColor(getResources().getColor(R.color.color_theme_text_black));
			view3.setBackgroundColor(getResources().getColor(R.color.color_white));
		}

	}

	public interface OnOrderListFilterViewListener {
		public void onOrderListFilterView(int type);
	}

	private OnOrderListFilterViewListener listener;

	public void setOnOrderListFilterViewListener(OnOrderListFilterViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		// Taps do nothing until a listener is set, so a view without a listener never highlights
		// on touch.
		if (listener != null) {

			switch (v.getId()) {
			case R.id.container1:
				setState(true, false, false);
				break;
			case R.id.container2:
				setState(false, true, false);
				break;
			case R.id.container3:
				setState(false, false, true);
				break;

			default:
				break;
			}

		}

	}
}
