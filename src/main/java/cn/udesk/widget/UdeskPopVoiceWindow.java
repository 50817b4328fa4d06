/*
 * Shows a popup centred over a view while audio is recorded, and runs a handler that counts the
 * recording seconds. show() inflates the layout and sends the first tick at once. Each tick adds
 * one to videoTime and takes one from a 60-step countdown, and onTimeOver fires when the countdown
 * reaches zero. readyToContinue, readyToCancelRecord and showTooShortHint swap the hint text and
 * icons, and updateRecordStatus picks a level frame only while the recording state is tracked.
 * Dismissal removes pending messages and sets the handler, callback, context and hint strings to
 * null.
 */
package cn.udesk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilenix.biz.R;

public class UdeskPopVoiceWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	/**
	 * Ticks counted since show() last reset it; the first tick is sent with no delay, so it reads
	 * 1 almost at once and 60 when the countdown ends.
	 */
	private int videoTime = 0;
	private int WIDTH;
	private int HEIGHT;
	private TextView mRecordHint;
	private ImageView mIvState;
	private ImageView mIvCancle;
	private View stateLinear;
	private String udeskHintRecording;
	private String udeskHintCancel;
	private String udeskHintTooShort;

	private UdeskTimeEndCallback mCallback;

	private Context mContext;

	private int ID_udesk_im_record_cancel;
	private int ID_udesk_im_record_too_short;

	private int ID_udesk_im_recording;

	/**
	 * The two message codes the handler handles: 0 is a one-second tick, 1 is the delayed
	 * dismissal after the too-short hint.
	 */
	private final int HandleTypeTimeOver = 0;
	private final int HandleTypeShowTooShort = 1;

	/**
	 * 自定义计时Handler
	 */
	Handler mTimeHandler = new Handler() {
		// Starts at 60 and is set only when the handler is created, not in show(); show() resets
		// videoTime but not this value.
		private int time = 60;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandleTypeTimeOver:
				time--;
				videoTime++;
				// After 60 ticks (the first immediate, the rest one second apart, so about 59
				// seconds) time is 0: the callback fires and no further tick is queued.
				if (time == 0) {
					if (null != mCallback)
						mCallback.onTimeOver();
				} else {
					sendEmptyMessageDelayed(HandleTypeTimeOver, 1000);
				}
				break;
			case HandleTypeShowTooShort:
				// Arrives 600 ms after showTooShortHint, so the hint stays visible that long
				// before the popup closes.
				dismiss();
				break;
			}
		}

	};

	public UdeskPopVoiceWindow(Context context, UdeskTimeEndCallback callback) {
		super(context);
		mContext = context;
		mCallback = callback;
		init(context);
	}

	private void init(Context context) {
		initResId(context);
		// The popup takes neither key focus nor touches.
		setFocusable(false);
		setTouchable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
	}

	/**
	 * Inflates a new layout on each call, so the view fields always point at the content currently
	 * shown.
	 */
	public void show(Context content, View showView) {
		ViewGroup root = (ViewGroup) LayoutInflater.from(content)
				.inflate(R.layout.udesk_im_record_popup, null);
		setContentView(root);

		mRecordHint = (TextView) root.findViewById(R.id.udesk_im_record_hint);
		mIvState = (ImageView) root.findViewById(R.id.udesk_im_record_state);
		mIvCancle = (ImageView) root.findViewById(R.id.udesk_im_record_cancle);
		stateLinear = root.findViewById(R.id.udesk_record_linearLayout);
		// Registers this class's onDismiss, so recycleResource runs whenever the popup closes.
		this.setOnDismissListener(this);
		this.setWidth(WIDTH);
		this.setHeight(HEIGHT);
		videoTime = 0;
		this.showAtLocation(showView, Gravity.CENTER, 0, 0);

		// Starts the countdown; later ticks reschedule themselves from handleMessage.
		mTimeHandler.sendEmptyMessage(HandleTypeTimeOver);
	}

	private void recycleResource() {
		// 回收资源
		mTimeHandler.removeCallbacksAndMessages(null);
		mCallback = null;
		udeskHintRecording = null;
		udeskHintCancel = null;
		mTimeHandler = null;
		mContext = null;
		udeskHintTooShort = null;
	}

	public void readyToContinue() {
		mRecordHint.setText(udeskHintRecording);
		stateLinear.setVisibility(View.VISIBLE);
		mIvCancle.setVisibility(View.GONE);
		mIvState.setImageResource(ID_udesk_im_recording);
		// Records the shown icon id; updateRecordStatus compares against it to decide whether
		// level frames may be drawn.
		mAudioTipsImgId = ID_udesk_im_recording;
	}

	public void readyToCancelRecord() {
		mRecordHint.setText(udeskHintCancel);
		stateLinear.setVisibility(View.GONE);
		mIvCancle.setVisibility(View.VISIBLE);
		mIvCancle.setImageResource(ID_udesk_im_record_cancel);
		// While this cancel id is recorded, updateRecordStatus draws no level frames.
		mAudioTipsImgId = ID_udesk_im_record_cancel;
	}

	public void showTooShortHint() {
		mRecordHint.setText(udeskHintTooShort);
		stateLinear.setVisibility(View.GONE);
		mIvCancle.setVisibility(View.VISIBLE);
		mIvCancle.setImageResource(ID_udesk_im_record_too_short);
		// Records the cancel id, not the too-short id; either value makes updateRecordStatus
		// ignore level updates.
		mAudioTipsImgId = ID_udesk_im_record_cancel;
		mTimeHandler.sendEmptyMessageDelayed(HandleTypeShowTooShort, 600);
	}

	@Override
	public void onDismiss() {
		recycleResource();
	}

	public interface UdeskTimeEndCallback {
		void onTimeOver();
	}

	private void initResId(Context context) {
		Resources resources = context.getResources();
		this.WIDTH = resources
				.getDimensionPixelOffset(R.dimen.udesk_im_record_popup_width);
		this.HEIGHT = resources
				.getDimensionPixelOffset(R.dimen.udesk_im_record_popup_height);
		this.udeskHintRecording = resources
				.getString(R.string.udesk_label_hint_recording);
		this.udeskHintCancel = resources
				.getString(R.string.udesk_label_hint_cancel);
		this.udeskHintTooShort = resources
				.getString(R.string.udesk_label_hint_too_short);

		this.ID_udesk_im_record_cancel = R.drawable.udesk_im_record_cancel;
		this.ID_udesk_im_record_too_short = R.drawable.udesk_im_record_too_short;
		// Frame 10 is both the start image and the default frame in updateRecordStatus.
		this.ID_udesk_im_recording = R.drawable.udesk_im_recording10;
	}

	public void updateRecordStatus(int status) {
		// Level frames change only while neither the cancel icon nor the too-short icon is
		// recorded as shown.
		if (mAudioTipsImgId != ID_udesk_im_record_cancel
				&& mAudioTipsImgId != ID_udesk_im_record_too_short) {
			switch (status) {
			case 1:
				changePopupTips(R.drawable.udesk_im_recording2);
				break;
			case 2:
				changePopupTips(R.drawable.udesk_im_recording3);
				break;
			case 3:
				changePopupTips(R.drawable.udesk_im_recording4);
				break;
			case 4:
				changePopupTips(R.drawable.udesk_im_recording5);
				break;
			case 5:
				changePopupTips(R.drawable.udesk_im_recording6);
				break;
			case 6:
				changePopupTips(R.drawable.udesk_im_recording7);
				break;
			case 7:
				changePopupTips(R.drawable.udesk_im_recording8);
				break;
			case 8:
				changePopupTips(R.drawable.udesk_im_recording9);
				break;
			// Any level outside 1 to 8 (0, 9 or higher, negative) shows frame 10; for example,
			// level 3 gives frame 4.
			default:
				changePopupTips(R.drawable.udesk_im_recording10);
				break;
			}
		}
	}

	/**
	 * Id of the image last set by this class; 0 until show() and a state method set it.
	 */
	private int mAudioTipsImgId = 0;

	private void changePopupTips(int resid) {
		// Skips setImageResource when the same frame is requested again, so repeated equal levels
		// cost nothing.
		if (resid != mAudioTipsImgId) {
			mAudioTipsImgId = resid;
			mIvState.setImageResource(resid);
		}
	}

	/**
	 * Number of ticks since the last show(); see videoTime.
	 */
	public int getVideoTime() {
		return videoTime;
	}
}
