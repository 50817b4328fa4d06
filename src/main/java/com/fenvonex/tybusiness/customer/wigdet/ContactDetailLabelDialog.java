/*
 * Dialog that lays out labels as wrapping rows of tappable chips, each showing a name and a count
 * and styled by whether it is selected. onCreate inflates the layout and finds the containers, so
 * setData only works once the dialog has been created. setData fills rows left to right and starts
 * a new horizontal LinearLayout when the next chip no longer fits the computed container width.
 * Tapping a chip checks login through the hosting GDActivity, then reports the chip's list
 * position to the listener; the close area and the close icon dismiss the dialog.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Label;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.List;

public class ContactDetailLabelDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private LinearLayout labelContainer;
	private LinearLayout linearLayout;
	private LinearLayout closeContainer;
	private ImageView closeImage;
	private OnContactDetailLabelDialogListener listener;

	/**
	 * This constructor leaves outside-touch cancelling at the Dialog default; the one-argument
	 * constructor uses the manage_order_dialog style and enables it.
	 */
	public ContactDetailLabelDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	public ContactDetailLabelDialog(Context context) {
		super(context, R.style.manage_order_dialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_label_dialog);
		initView();
	}

	private void initView() {
		labelContainer = (LinearLayout) findViewById(R.id.label_container);
		closeContainer = (LinearLayout) findViewById(R.id.close_container);
		closeImage = (ImageView) findViewById(R.id.close);

		closeContainer.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	public void setData(List<Label> list) {
		// Clearing first makes each call replace the labels shown; linearLayout is the row
		// currently being filled.
		labelContainer.removeAllViews();
		linearLayout = new LinearLayout(context);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.contact_detail_label_header_item, null);

				LinearLayout itemContainer1 = (LinearLayout) view.findViewById(R.id.item_container1);
				LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView count = (TextView) view.findViewById(R.id.count);
				View line = view.findViewById(R.id.view);

				name.setText(list.get(i).labelName);
				count.setText(String.valueOf(list.get(i).labelCount));

				// isSelected is compared with the string "1"; any other value, null included, gets
				// the normal red style.
				if ("1".equals(list.get(i).isSelected)) {
					itemContainer.setBackgroundResource(R.drawable.contact_detail_label_header_item_press);
					line.setBackgroundResource(R.drawable.contact_detail_label_header_item_line_press);
					name.setTextColor(context.getResources().getColor(R.color.color_white));
					count.setTextColor(context.getResources().getColor(R.color.color_white));
				} else {
					itemContainer.setBackgroundResource(R.drawable.contact_detail_label_header_item_normal);
					line.setBackgroundResource(R.drawable.contact_detail_label_header_item_line_normal);
					name.setTextColor(context.getResources().getColor(R.color.red));
					count.setTextColor(context.getResources().getColor(R.color.red));
				}

				// A chip joins the current row when its width is at most the space left; otherwise
				// the current row is added and a fresh row starts with this chip. With 600 pixels
				// of room and chips 250, 250 and 200 wide, the first two share a row (350 then 100
				// left) and the third starts a second row.
				int width = ViewUtils.getViewWidth(itemContainer1);
				if (width <= this.surplusWidth(linearLayout)) {
					linearLayout.addView(view);
				} else {
					labelContainer.addView(linearLayout);
					linearLayout = new LinearLayout(context);
					linearLayout.addView(view);
				}

				// The last row is added only here, after its final chip, because rows are
				// otherwise added only when the next chip overflows them.
				if (i == list.size() - 1) {
					labelContainer.addView(linearLayout);
				}
				
				// The tag carries the list position that onClick reports.
				itemContainer.setTag(i);
				itemContainer.setOnClickListener(this);
			}
		}
	}

	/**
	 * 标签容器的宽度
	 */
	private int getLabelContainerWidth() {
		// Screen width from DeviceConfig minus two margin_left and two activity_horizontal_margin
		// offsets, one of each per side.
		int width = DeviceConfig.mWidth - context.getResources().getDimensionPixelOffset(R.dimen.margin_left) * 2
				- context.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2;
		return width;
	}

	/**
	 * 剩余宽度
	 */
	private int surplusWidth(LinearLayout linearLayout) {
		// Add up the widths of the chips already in the row and subtract the total from the
		// container width.
		int width = 0;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			width += ViewUtils.getViewWidth(linearLayout.getChildAt(i));
		}

		return getLabelContainerWidth() - width;
	}

	public void setOnContactDetailLabelDialogListener(OnContactDetailLabelDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_container:
			dismiss();
			break;
		case R.id.close:
			dismiss();
			break;
		case R.id.item_container:
			// context must be a GDActivity for this cast; the listener is called only when
			// confirmLogin(tag) returns true.
			int tag = (Integer)v.getTag();
			if(((GDActivity)context).confirmLogin(tag) && listener != null){
				listener.onContactDetailLabelDialogListener(tag);
			}
			
			break;
		}
	}

	public interface OnContactDetailLabelDialogListener {
		public void onContactDetailLabelDialogListener(int position);
	}
}
