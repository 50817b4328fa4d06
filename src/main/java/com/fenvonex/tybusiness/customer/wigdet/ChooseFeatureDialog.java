/*
 * Bottom-anchored dialog with two non-cyclic wheels for picking a height in centimetres and a
 * weight in kilograms. Each wheel's list is bounded by a "below" entry and an "above" entry. The
 * constructor stores the starting values, and onCreate builds the string lists, turns those values
 * into wheel indexes and sizes the window. The commit button turns the selected indexes back into
 * numbers for the OnCommitListener. Index and value differ by the same fixed offset in both
 * directions, so the entry lists and both conversions must change together.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.prilenix.biz.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChooseFeatureDialog extends Dialog {

	/**
	 * Text size given to each wheel adapter, and below it the number of rows each wheel shows at
	 * once.
	 */
	private static final int TEXT_SIZE = 20;
	private static final int ITEM_COUNT = 7;
	private OnCommitListener mCommitListener;
	private WheelView mWheelHeight;
	private WheelView mWheelWeight;
	/**
	 * Row height SlotMachineAdapter uses to pad its images vertically; no padding is applied while
	 * it stays at zero.
	 */
	private int mItemHeight = 0;
	/**
	 * Starting height and weight from the constructor; they only choose the initial wheel
	 * positions and are not updated as the wheels scroll.
	 */
	private int mHeight;
	private int mWeight;
	/**
	 * Kept so onCreate can apply a title that was given before the layout existed.
	 */
	private CharSequence mTitle;

	public ChooseFeatureDialog(Context context, int height, int weight) {
		// Full-screen translucent theme without a title bar; onCreate then resizes the window and
		// dims what is behind it.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mHeight = height;
		mWeight = weight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside do not close the dialog; the back view dismisses it, and commit leaves
		// dismissal to the listener.
		this.setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.vg_choose_feature);
		// Reapply a title stored by a setTitle call made before setContentView, when the title
		// view could not yet be reached.
		if (mTitle != null) {
			setTitle(mTitle);
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commit does nothing without a listener and never dismisses the dialog itself;
				// the listener gets the dialog so it can close it.
				if (mCommitListener != null) {
					int height = mWheelHeight.getCurrentItem();
					int weight = mWheelWeight.getCurrentItem();
					// Undo the one-entry shift used for the initial index. For height, index 0
					// ("below 160") gives 159, 1 gives 160 and 22 ("above 180") gives 181. For
					// weight, index 0 gives 39 and 42 gives 81. Values outside the listed range
					// therefore come back as one step beyond it.
					height = height + 160 - 1;
					weight = weight + 40 - 1;
					mCommitListener.onCommit(ChooseFeatureDialog.this, height, weight);
				}
			}
		});

		mWheelHeight = (WheelView) findViewById(R.id.height);
		mWheelWeight = (WheelView) findViewById(R.id.weight);

		{
			// One "below" entry, then 160 to 180 inclusive (21 entries), then one "above" entry:
			// 23 entries, where entry i stands for 159 + i.
			List<String> data = new ArrayList<String>();
			data.add("160cm 以下");
			for (int i = 160; i <= 180; i++) {
				String item = String.format("%dcm", i);
				data.add(item);
			}
			data.add("180cm 以上");

			String[] array = data.toArray(new String[data.size()]);
			// Map the height to an index, shifted by one for the "below" entry and clamped to the
			// list: 170 gives 11 ("170cm"), 150 gives -9 and clamps to 0, and 200 gives 41 and
			// clamps to 22.
			int i = mHeight - 160 + 1;
			if (i < 0) {
				i = 0;
			}
			if (i >= array.length) {
				i = array.length - 1;
			}
			// The adapter receives the same index so it can colour the starting entry differently.
			mWheelHeight.setViewAdapter(new DateArrayAdapter(getContext(), array, i));
			mWheelHeight.setCurrentItem(i);
			mWheelHeight.setCyclic(false);
			mWheelHeight.setVisibleItems(ITEM_COUNT);
			mWheelHeight.requestLayout();
		}

		{
			// Same layout for weight: one "below" entry, 40 to 80 (41 entries), then one "above"
			// entry; 43 entries, where index i stands for 39 + i.
			List<String> data = new ArrayList<String>();
			data.add("40kg 以下");
			for (int i = 40; i <= 80; i++) {
				String item = String.format("%dkg", i);
				data.add(item);
			}
			data.add("80kg 以上");

			String[] array = data.toArray(new String[data.size()]);
			// For example, weight 55 gives index 16 ("55kg"); weights under 40 clamp to 0 and
			// weights over 80 clamp to 42.
			int i = mWeight - 40 + 1;
			if (i < 0) {
				i = 0;
			}
			if (i >= array.length) {
				i = array.length - 1;
			}
			mWheelWeight.setViewAdapter(new DateArrayAdapter(getContext(), array, i));
			mWheelWeight.setCurrentItem(i);
			mWheelWeight.setCyclic(false);
			mWheelWeight.setVisibleItems(ITEM_COUNT);
			mWheelWeight.requestLayout();
		}

		// Pin the window to the bottom of the screen at the width held in DeviceConfig, with its
		// height fitted to the content and the content behind dimmed by half.
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = DeviceConfig.mWidth;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.dimAmount = 0.5f;
		window.setAttributes(wlp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The value is stored first so onCreate can reapply it. Before setContentView the title
		// lookup can fail, and any exception from the lookup or the cast is only printed.
		mTitle = title;
		try {
			((TextView) findViewById(R.id.title)).setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The listener is read on each commit click, so it can be set at any time before the button is
	 * pressed.
	 */
	public void setOnCommitListener(OnCommitListener listener) {
		mCommitListener = listener;

	}

	public static interface OnCommitListener {

		/**
		 * Receives the height and weight decoded from the wheel indexes; 159 and 181 (39 and 81
		 * for weight) mark the "below" and "above" entries.
		 */
		public void onCommit(DialogInterface dialog, int height, int weight);
	}

	/**
	 * Slot machine adapter
	 */
	private class SlotMachineAdapter extends AbstractWheelAdapter {
		/**
		 * One drawable per wheel row; images keeps one soft reference per entry, in the same
		 * order.
		 */
		private final int items[] = new int[] { R.drawable.wishorder_icon_sing, };
		private List<SoftReference<Bitmap>> images;
		private Context context;
		LinearLayout.LayoutParams img_params;

		public SlotMachineAdapter(Context context) {
			this.context = context;
			images = new ArrayList<SoftReference<Bitmap>>(items.length);
			for (int id : items) {
				images.add(new SoftReference<Bitmap>(loadImage(id)));
			}

			img_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			img_params.gravity = Gravity.CENTER;
		}

		/**
		 * Loads image from resources
		 */
		private Bitmap loadImage(int id) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			return bitmap;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getItemsCount() {
			return items.length;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			ImageView img;
			// Reuse the recycled view when the wheel offers one; it is cast back to the ImageView
			// type this method creates.
			if (cachedView != null) {
				img = (ImageView) cachedView;
			} else {
				img = new ImageView(context);
			}
			// If memory pressure has freed a bitmap, its soft reference is cleared; the bitmap is
			// then decoded again and a fresh reference replaces the old one.
			SoftReference<Bitmap> bitmapRef = images.get(index);
			Bitmap bitmap = bitmapRef.get();
			if (bitmap == null) {
				bitmap = loadImage(items[index]);
				images.set(index, new SoftReference<Bitmap>(bitmap));
			}
			img.setImageBitmap(bitmap);
			img.setLayoutParams(img_params);
			// Centre the bitmap in a row mItemHeight pixels tall by splitting the leftover height
			// evenly: a 60-pixel row and a 40-pixel bitmap give 10 pixels above and 10 below.
			if (mItemHeight > 0) {
				int value = mItemHeight - bitmap.getHeight();
				value = value / 2;
				img.setPadding(0, value, 0, value);
			}
			return img;
		}

	}

	/**
	 * Adapter for string array
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			// currentValue is fixed here, so the highlighted entry stays the starting one even as
			// the wheel scrolls.
			this.currentValue = current;
			setTextSize(TEXT_SIZE);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// getItem set currentItem just before the base class built this row, so only the row
			// whose index equals the starting index gets the highlight colour.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setPadding(0, 4, 0, 4);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Record the index before delegating, because configureTextView receives only the view
			// and needs the index to decide on the highlight.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
