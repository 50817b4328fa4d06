package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * Order submission screen that sets its layout and title, then wires one shared click listener to
 * the submit button, the submit area and a score toggle. Submitting from either the button or the
 * area opens the payment screen, and the toggle flips the choose flag and swaps the toggle's
 * background drawable.
 */
public class OrderByGroupActivity extends GDActivity {
	private View.OnClickListener listener;
	private ImageView scoreBtn;
	private Button submitBtn;
	private View submitLayout;
	private boolean choose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setActionBarContentView(R.layout.screen_order_bygroup);

		setTitle("提交订单");
		// Must run after setActionBarContentView, since the views it looks up only exist once that
		// layout is set.
		registerComponent();
	}

	private void registerComponent() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.order_bygroup_submit_layout:
				case R.id.order_bygroup_submit_btn:
					startActivity(OrderPayAcitivity.class);
					break;
				case R.id.order_bygroup_score_btn:
					changeScoreStyle();
					break;
				default:
					break;
				}
			}
		};
		submitBtn = (Button) findViewById(R.id.order_bygroup_submit_btn);
		submitBtn.setOnClickListener(listener);
		submitLayout = findViewById(R.id.order_bygroup_submit_layout);
		submitLayout.setOnClickListener(listener);
		scoreBtn = (ImageView) findViewById(R.id.order_bygroup_score_btn);
		scoreBtn.setOnClickListener(listener);

	}

	/**
	 * choose starts false, so the first tap sets it true and shows the _s drawable, and the next
	 * tap restores the plain one.
	 */
	private void changeScoreStyle() {
		if (choose) {
			choose = false;
			scoreBtn.setBackgroundResource(R.drawable.pay_icon_choose);
		} else {
			choose = true;
			scoreBtn.setBackgroundResource(R.drawable.pay_icon_choose_s);
		}
	}

}
