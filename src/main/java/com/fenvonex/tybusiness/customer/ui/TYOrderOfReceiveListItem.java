/*
 * Row view for one received order, inflated from ty_order_receive_item by both constructors.
 * onBind fills the product image, member avatar and nickname, title, price, travel time and an
 * optional refund amount from the bound TYOrderInfo. It then takes a label array from
 * TYOrderStatus.getStatusText and uses it to set the text and visibility of up to three buttons
 * plus the status text. Those button labels are what the adapter's OnClickedListener switches on.
 * Any exception thrown during binding is swallowed, leaving the row partly filled.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.data.TYOrderStatus;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 接单列表
 *
 */
public class TYOrderOfReceiveListItem extends BaseListItem {
	private static final String TAG = TYOrderOfReceiveListItem.class
			.getSimpleName();
	/**
	 * Constant true, so every bind writes a verbose log entry.
	 */
	private static final boolean DEBUG = true;

	public TYOrderOfReceiveListItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		inflate(context, R.layout.ty_order_receive_item, this);
	}

	public TYOrderOfReceiveListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.ty_order_receive_item, this);
	}

	@Override
	public final void onBind() {
		if (DEBUG)
			LogUtils.v(TAG, "onBind");
		try {
			// The bound content must be a TYOrderInfo with a non-null member. A wrong type or a
			// null member throws, and the catch below ends binding at that point.
			TYOrderInfo content = (TYOrderInfo) mContent;
			ImageView imageView = (ImageView) findViewById(R.id.iv_pic);
			// An empty URL sets the default image explicitly, so a recycled row never keeps the
			// previous order's picture.
			if (!TextUtils.isEmpty(content.getUrl())) {
				mImageWrapper.displayImage(content.getUrl(), imageView,
						mImageWrapper.mImageOptions, null);
			} else{
				imageView.setImageResource(R.drawable.default_image);
			}
			CircleImageView user_logo = (CircleImageView) findViewById(R.id.user_logo);
			mImageWrapper.displayImage(content.member.getLogo_url(),
					user_logo,
					mImageWrapper.getDefaultPersonLogo(getContext()), null);
			
			TextView first_single_order = (TextView) findViewById(R.id.first_single_order);
			TextView user_name = (TextView) findViewById(R.id.user_name);
			user_name.setText(content.member.getNick_name());
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText(content.getName());
			TextView tv_price = (TextView) findViewById(R.id.tv_price);
			// amount is turned into a string and formatted by RMBUtils.FtoYStr with scale argument
			// 2; refundAmount below is formatted the same way.
			tv_price.setText(RMBUtils.FtoYStr(String.valueOf(content.amount), 2));

			TextView tv_travel_time = (TextView) findViewById(R.id.tv_travel_time);
			tv_travel_time.setText(content.travelTime);

			Button btn_reject = (Button) findViewById(R.id.btn_reject);
			Button btn_receive = (Button) findViewById(R.id.btn_receive);
			Button btn_calcle = (Button) findViewById(R.id.btn_cancle);
			LinearLayout refound_layout = (LinearLayout)findViewById(R.id.refound_layout);
			
			// The refund row appears only for a positive refundAmount and is set to GONE
			// otherwise, clearing it on recycled rows.
			if(content.refundAmount>0){
				TextView tv_refund = (TextView) findViewById(R.id.tv_refund);
				tv_refund.setText(RMBUtils.FtoYStr(String.valueOf(content.refundAmount), 2));
				refound_layout.setVisibility(View.VISIBLE);
			}else{
				refound_layout.setVisibility(View.GONE);
			}
			TextView tv_status = (TextView) findViewById(R.id.tv_order_status);
			String[] statusText = TYOrderStatus.getStatusText(content.getStatus());

			// The last array element is the status text, and the elements before it label the
			// reject, receive and cancle buttons in that order. Length 4 shows all three buttons.
			// Length 3 shows reject and receive, e.g. [a, b, s] gives reject=a, receive=b,
			// status=s, cancle hidden. Length 2 shows reject only. Null or any other length hides
			// reject and receive.
			if (statusText != null && statusText.length > 3) {
				btn_reject.setText(statusText[0]);
				btn_receive.setText(statusText[1]);
				btn_calcle.setText(statusText[2]);
				tv_status.setText(statusText[3]);

				btn_reject.setVisibility(VISIBLE);
				btn_receive.setVisibility(VISIBLE);
				btn_calcle.setVisibility(VISIBLE);
			} else if (statusText != null && statusText.length == 3) {
				btn_reject.setText(statusText[0]);
				btn_receive.setText(statusText[1]);
				btn_calcle.setVisibility(GONE);
				tv_status.setText(statusText[2]);

				btn_reject.setVisibility(VISIBLE);
				btn_receive.setVisibility(VISIBLE);
			} else if (statusText != null && statusText.length == 2) {
				btn_reject.setText(statusText[0]);
				btn_receive.setVisibility(GONE);
				btn_calcle.setVisibility(GONE);
				tv_status.setText(statusText[1]);

				btn_reject.setVisibility(VISIBLE);
			} else {
				btn_reject.setVisibility(GONE);
				btn_receive.setVisibility(GONE);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Maps a size code to a group-size label: 5, 10, 15 and 16 give fixed ranges, e.g. 10 gives
	 * "6~10人". Any other code falls back to the same label as 5.
	 */
	private String getPersonCount(int code) {
		String content;
		switch (code) {
			case 5:
				content = "3~5人";
				break;
			case 10:
				content = "6~10人";
				break;
			case 15:
				content = "10~15人";
				break;
			case 16:
				content = "15人以上";
				break;
			default:
				content = "3~5人";
				break;
		}
		return content;
	}
}
