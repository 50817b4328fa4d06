/*
 * Shows a full-width dialog pinned to the bottom of the screen, with scroll wheels for a day, a
 * half-hour time slot and an optional duration in whole hours. The wheels start at the consume_day
 * and consume_duration given to the constructor. onCreate builds the day list from today forward
 * for about a month, the 48 slot labels and the duration wheel. It then copies the time wheel's
 * row height to a non-interactive icon wheel once layout has had a chance to run. The commit
 * button turns the three wheel indices back into a Calendar and a minute count and hands them to
 * the listener set through setOnCommitListener; with no listener set, commit does nothing.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimePickWithDurationDialog extends Dialog {
	/**
	 * 触发onCommit事件.
	 */
	public interface OnCommitListener {
		void onCommit(DialogInterface dialog, Calendar cal, int duration);
	}

	/**
	 * Row count shown by the time, duration and icon wheels; the date wheel passes the same 7 as a
	 * literal.
	 */
	private static final int ITEM_COUNT = 7;
	private static final int TEXT_SIZE = 20;
	private OnCommitListener mCommitListener;
	private WheelView mDate, mTime, mDuration;
	/**
	 * Start of the date wheel, taken as the moment onCreate ran; commit adds the chosen day index
	 * to it, so it is null until onCreate.
	 */
	private Date mCurDate;
	/**
	 * Promised duration in minutes; 0 hides the duration and icon wheels, any other value is
	 * mapped to an hour index as consume_duration / 60 - 1.
	 */
	private int consume_duration;
	private Date consume_day;
	private Handler mHandler;
	/**
	 * Row height copied from the time wheel by mHandler; while it is 0 the icon adapter leaves its
	 * image unpadded.
	 */
	private int mItemHeight = 0;

	/**
	 * @param context
	 * @param consume_day
	 *            提前下单时间, 即消费时间.
	 * @param consume_duration
	 *            承诺的时长
	 */
	public TimePickWithDurationDialog(Context context, Date consume_day,
			int consume_duration) {
		// Full-screen translucent theme without a title; the window attributes set at the end of
		// onCreate then place the content at the bottom.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.consume_day = consume_day;
		this.consume_duration = consume_duration;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.vg_time_pick);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimePickWithDurationDialog.this.dismiss();
			}
		});

		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCommitListener != null) {
					// Index-to-value mapping mirrors the lists built in onCreate: the date index
					// is days after mCurDate, time index 21 gives hour 10 and minute 30, and
					// duration index 2 gives (2 + 1) * 60 = 180 minutes.
					int duration = mDuration.getCurrentItem();
					int date = mDate.getCurrentItem();
					int time = mTime.getCurrentItem();
					Date today = new Date();
					Calendar cal = Calendar.getInstance();
					// Only the day, hour and minute change; the seconds and milliseconds of
					// mCurDate carry over into the result.
					cal.setTime(mCurDate);
					cal.add(Calendar.DAY_OF_MONTH, date);

					cal.set(Calendar.HOUR_OF_DAY, time / 2);
					cal.set(Calendar.MINUTE, (time % 2) * 30);

					mCommitListener.onCommit(TimePickWithDurationDialog.this,
							cal, (duration + 1) * 60);
				}
			}
		});

		mDate = (WheelView) findViewById(R.id.date);
		mTime = (WheelView) findViewById(R.id.time);
		mDuration = (WheelView) findViewById(R.id.duration);

		// 初始化时间选择的各项
		Calendar consume_calendar = Calendar.getInstance();
		consume_calendar.setTime(consume_day);
		// 23:31 to 23:59 round up to 00:00 of the next day.
		if (consume_calendar.get(Calendar.HOUR_OF_DAY) == 23
				&& consume_calendar.get(Calendar.MINUTE) > 30) {
			consume_calendar.add(Calendar.DAY_OF_YEAR, 1);
			consume_calendar.set(Calendar.HOUR_OF_DAY, 0);
			consume_calendar.set(Calendar.MINUTE, 0);
		}

		// 月和日的选择，月只有当前和下个月
		Calendar calendar = Calendar.getInstance();
		mCurDate = calendar.getTime();
		Calendar oneMonthCalendar = Calendar.getInstance();
		oneMonthCalendar.add(Calendar.MONTH, 1);
		// getDayCount truncates the millisecond gap to whole days, and that count is the number of
		// date entries starting today; a gap just under 31 days yields 30 entries.
		int dayCount = getDayCount(oneMonthCalendar.getTimeInMillis()
				- System.currentTimeMillis());
		DateFormat dateFormat = new SimpleDateFormat("MM月dd日");
		List<String> dates = new ArrayList<String>();
		int consume_date = 0;
		for (int i = 0; i < dayCount; i++) {
			String date = dateFormat.format(calendar.getTime());
			dates.add(date);
			// Compares only the day of month, so the entry with the consume date's day number is
			// preselected; if none matches, today (index 0) stays selected.
			if (consume_calendar.get(Calendar.DAY_OF_MONTH) == calendar
					.get(Calendar.DAY_OF_MONTH)) {
				consume_date = i;
			}
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		String[] array = dates.toArray(new String[dates.size()]);
		// A current value of 0 makes the adapter colour today's label blue.
		mDate.setViewAdapter(new DateArrayAdapter(getContext(), array, 0));
		mDate.setCurrentItem(consume_date);
		mDate.setVisibleItems(7);

		// 创建0:00:00至24:00:00的所有时间
		List<String> times = new ArrayList<String>();
		int hour = 0, minute = 0;
		// 48 half-hour labels, 00:00 through 23:30; each label's index is 2 * hour + minute / 30,
		// the inverse of the mapping used on commit.
		for (int i = 0; i < 2 * 24; i++) {
			String value = String.format("%02d:%02d", hour, minute);
			times.add(value);
			minute += 30;
			if (minute == 60) {
				minute = 0;
				hour++;
			}
		}
		String[] array1 = times.toArray(new String[times.size()]);
		int consume_hour = consume_calendar.get(Calendar.HOUR_OF_DAY);
		int consume_minute = consume_calendar.get(Calendar.MINUTE);
		// Rounds up to the next half-hour slot: 10:00 gives 20, 10:01 gives 21 (10:30), 10:31
		// gives 22. 23:31 to 23:59 were moved to 00:00 of the next day above, giving 0.
		int consume_time = 2 * consume_hour + (consume_minute + 29) / 30;
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);
		// Applies the same round-up to the present time; that slot is the one the time adapter
		// colours blue, e.g. 14:10 gives 28 + (10 + 29) / 30 = 29, the 14:30 label.
		int curTime = 2 * curHour + (curMinute + 29) / 30;
		mTime.setViewAdapter(new DateArrayAdapter(getContext(), array1, curTime));
		mTime.setCurrentItem(consume_time);
		// Cyclic, so scrolling past 23:30 wraps to 00:00 without changing the date wheel.
		mTime.setCyclic(true);
		mTime.setVisibleItems(ITEM_COUNT);
		mTime.requestLayout();

		WheelView wheel = ((WheelView) findViewById(R.id.tip));

		if (consume_duration == 0) {
			wheel.setVisibility(View.GONE);
			mDuration.setVisibility(View.GONE);
		} else {
			SlotMachineAdapter adapter = new SlotMachineAdapter(getContext());
			wheel.setViewAdapter(adapter);
			wheel.setVisibleItems(ITEM_COUNT);
			// The icon wheel holds a single item and is disabled.
			wheel.setEnabled(false);

			NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(
					getContext(), 1, 7, "%d小时") {

				@Override
				protected void configureTextView(TextView view) {
					super.configureTextView(view);
					view.setPadding(0, 4, 0, 4);
				}
			};
			wheelAdapter.setTextSize(TEXT_SIZE);
			mDuration.setViewAdapter(wheelAdapter);
			mDuration.setVisibleItems(ITEM_COUNT);
			// e.g. 120 minutes selects index 1, the "2小时" label.
			mDuration.setCurrentItem(consume_duration / 60 - 1);

			// 设置每个item的固定高度，为了显示下面wheel的高度
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					WheelView wheel = (WheelView) findViewById(R.id.tip);
					mItemHeight = mTime.getItemHeight();
					wheel.setItemHeight(mItemHeight);
				}
			};
			// The 30 ms delay gives the time wheel a chance to lay out, so that getItemHeight
			// returns a measured row height for the icon wheel to copy and its rows line up with
			// the time rows.
			mHandler.sendEmptyMessageDelayed(1, 30);
		}

		Window window = this.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		// FLAG_DIM_BEHIND, added below, is what makes dimAmount 0.5 darken the screen behind the
		// dialog.
		wlp.width = DeviceConfig.mWidth;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.dimAmount = 0.5f;
		window.setAttributes(wlp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void setTitle(CharSequence title) {
		// findViewById yields null before setContentView or when the layout has no title view;
		// setText then throws, and the exception is only printed.
		try {
			((TextView) findViewById(R.id.title)).setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wheel adapter over a single drawable, decoded in the constructor and held by a soft
	 * reference, so the bitmap can be reclaimed under memory pressure and decoded again in
	 * getItem.
	 */
	private class SlotMachineAdapter extends AbstractWheelAdapter {
		// Images IDs
		private final int items[] = new int[] { R.drawable.wishorder_icon_sing };
		// Cached images
		private List<SoftReference<Bitmap>> images;
		// Layout params
		LinearLayout.LayoutParams img_params;
		// Context
		private Context context;

		/**
		 * Constructor
		 */
		public SlotMachineAdapter(Context context) {
			this.context = context;

			images = new ArrayList<SoftReference<Bitmap>>(items.length);
			for (int id : items) {
				images.add(new SoftReference<Bitmap>(loadImage(id)));
			}

			img_params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			img_params.gravity = Gravity.CENTER;
		}

		/**
		 * Loads image from resources
		 */
		private Bitmap loadImage(int id) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), id);

			return bitmap;
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			ImageView img;
			if (cachedView != null) {
				img = (ImageView) cachedView;
			} else {
				img = new ImageView(context);
			}
			SoftReference<Bitmap> bitmapRef = images.get(index);
			Bitmap bitmap = bitmapRef.get();
			// The garbage collector may have cleared the soft reference; the bitmap is then
			// decoded again and its cache slot replaced.
			if (bitmap == null) {
				bitmap = loadImage(items[index]);
				images.set(index, new SoftReference<Bitmap>(bitmap));
			}
			img.setImageBitmap(bitmap);
			img.setLayoutParams(img_params);

			if (mItemHeight > 0) {
				// Centres the image vertically in a row of the time wheel's height: a 60-pixel row
				// and a 40-pixel bitmap give 10 pixels above and below.
				int padding = mItemHeight - bitmap.getHeight();
				padding = padding / 2;
				img.setPadding(0, padding, 0, padding);
			}
			return img;
		}

	}

	/**
	 * Text adapter that colours blue the row whose index equals currentValue; it marks today on
	 * the date wheel and the present slot on the time wheel.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(TEXT_SIZE);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {

				view.setTextColor(0xff0000f0);
			}
			view.setPadding(0, 4, 0, 4);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index before super.getItem, so that configureTextView, when reached from
			// it, can compare the row being built with currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}

		int currentValue;
		int currentItem;
	}

	/**
	 * Converts a millisecond span to whole days by integer division and drops any remainder, e.g.
	 * 2,600,000,000 ms gives 30.
	 */
	private int getDayCount(long time) {
		long remainTime = time / 1000;
		long second = remainTime;
		long minute = remainTime / 60;
		long hour = remainTime / 60 / 60;
		long day = remainTime / 60 / 60 / 24;
		int count = (int) day;
		return count;
	}

	/**
	 * Register a callback to be invoked when onCommit event is received.
	 *
	 * @param commitListener
	 *            the callback call on commit
	 */
	public void setOnCommitListener(OnCommitListener commitListener) {
		mCommitListener = commitListener;
	}

}
