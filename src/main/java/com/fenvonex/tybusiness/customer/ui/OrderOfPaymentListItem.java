/*
 * Shows one payment record in a row that inflates its own layout in either constructor. onBind
 * casts mContent to OrderPayment and lets accountType choose the state text, the account label,
 * the sign and the colour of the amount. Nickname, order number and pay time are then copied in as
 * they are.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.OrderPayment;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class OrderOfPaymentListItem extends BaseListItem {

	public OrderOfPaymentListItem(Context context, ImageWrapper imageWrapper) {
		super(context, imageWrapper);
		View.inflate(context, R.layout.vg_order_payments_item, this);
	}

	public OrderOfPaymentListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		View.inflate(context, R.layout.vg_order_payments_item, this);

	}

	@Override
	public final void onBind() {
		// Any exception, such as a failed cast of mContent, silently ends binding, and views not
		// yet set keep their earlier text.
		try {
			final OrderPayment content = (OrderPayment) mContent;
			// accountType 1 gets a minus sign and any other value a plus, e.g. actuallyPaid 12.5
			// shows as "- 12.5" or "+ 12.5".
			if (content.accountType == 1) {
				((TextView) findViewById(R.id.payment_state)).setText("消费");
				((TextView) findViewById(R.id.user_state)).setText("收款账户：");
				((TextView) findViewById(R.id.payment)).setText("- "
						+ String.valueOf(content.actuallyPaid));
				((TextView) findViewById(R.id.payment)).setTextColor(Color
						.parseColor("#FF4B4B"));
			} else {
				((TextView) findViewById(R.id.payment_state)).setText("收款");
				((TextView) findViewById(R.id.user_state)).setText("付款账户：");
				((TextView) findViewById(R.id.payment)).setText("+ "
						+ String.valueOf(content.actuallyPaid));
				((TextView) findViewById(R.id.payment)).setTextColor(Color
						.parseColor("#655ee6"));
			}
			((TextView) findViewById(R.id.user_name)).setText(content.nickName);
			((TextView) findViewById(R.id.order_num))
					.setText(content.orderNum);
			((TextView) findViewById(R.id.payment_time)).setText(content.payTime);
		} catch (Exception ex) {

		}
	}
}
