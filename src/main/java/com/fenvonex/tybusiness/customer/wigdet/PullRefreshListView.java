/*
 * Moves the header through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING by touch, and
 * the footer through LOADING by scroll or tap. setState is the one place that sets the tip, the
 * progress bar and the header padding for a state, and it reports the state to the
 * OnStateListener. The header is hidden by a top padding of minus its own height and shown by
 * shrinking that padding as the finger pulls. mLoadingMore tracks a load separately from mState,
 * because a pull can replace LOADING while a load is still running.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilenix.biz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a pull-down header that refreshes and a footer that loads more when the list
 * is scrolled to its end. The owner answers with onRefreshComplete and onLoadMoreComplete.
 * Reaching the end while loading more is off reports onCannotLoadMore.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();

		void onCannotLoadMore();
	}

	public interface OnStateListener {
		void onState(int state);
	}

	public static final int DONE = 0;
	public static final int PULL_TO_REFRESH = 1;
	public static final int RELEASE_TO_REFRESH = 2;
	public static final int REFRESHING = 3;
	public static final int LOADING = 4;

	/** The header moves a third of the finger's way. */
	private static final int RATIO = 3;

	private View mHeadView;
	private TextView mHeadTip;
	private TextView mHeadTime;
	private ProgressBar mHeadProgress;
	private int mHeadHeight;

	private View mFootContent;
	private TextView mFootTip;
	private ProgressBar mFootProgress;

	private int mState = DONE;
	/**
	 * Both start false, so the owner must turn on refresh and loading more.
	 */
	private boolean mCanRefresh;
	private boolean mCanLoadMore;
	private boolean mLoadingMore;
	/**
	 * Finger Y where a pull began, or -1 when no pull is being tracked.
	 */
	private float mStartY = -1;
	/**
	 * Kept from onScroll; a pull may only begin while position 0, the header, is the first visible
	 * row.
	 */
	private int mFirstVisibleItem;

	private PullRefreshListener mPullRefreshListener;
	private OnStateListener mOnStateListener;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.framework_pull_refresh_head, this, false);
		mHeadTip = (TextView) mHeadView.findViewById(R.id.pull_refresh_tip);
		mHeadTime = (TextView) mHeadView.findViewById(R.id.pull_refresh_time);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.pull_to_refresh_progress);
		// Measured with no limits to get its natural height before any layout pass.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		// Not selectable, so taps on the header do not count as item clicks.
		addHeaderView(mHeadView, null, false);

		View footView = inflater.inflate(R.layout.framework_pull_refresh_load_more, this, false);
		mFootContent = footView.findViewById(R.id.load_more_container);
		mFootTip = (TextView) footView.findViewById(R.id.tv_more);
		mFootProgress = (ProgressBar) footView.findViewById(R.id.pb_load_more);
		mFootContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Only the footer's content is hidden; the footer row itself stays in the list.
		mFootContent.setVisibility(View.GONE);
		addFooterView(footView, null, false);

		setOnScrollListener(this);
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		mPullRefreshListener = listener;
	}

	public void setOnStateListener(OnStateListener listener) {
		mOnStateListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/**
	 * Shows or hides the load-more footer.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		mFootContent.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	/**
	 * Closes the header; a date is shown as the last update.
	 */
	public void onRefreshComplete(Date date) {
		if (date != null) {
			mHeadTime.setText("最近更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date));
		}
		setState(DONE);
	}

	public void onLoadMoreComplete() {
		mLoadingMore = false;
		mFootTip.setText("查看更多");
		mFootProgress.setVisibility(View.GONE);
		// If a pull has since changed the state, the header is left as the pull set it.
		if (mState == LOADING) {
			setState(DONE);
		}
	}

	private void loadMore() {
		// Refuses a second load while one is running, any load during a refresh, and any load with
		// no listener to call.
		if (!mCanLoadMore || mLoadingMore || mState == REFRESHING || mPullRefreshListener == null) {
			return;
		}
		mLoadingMore = true;
		mFootTip.setText("正在加载...");
		mFootProgress.setVisibility(View.VISIBLE);
		setState(LOADING);
		mPullRefreshListener.onLoadMore();
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeadTip.setText("下拉刷新");
			mHeadProgress.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			mHeadTip.setText("松开刷新");
			mHeadProgress.setVisibility(View.GONE);
			break;
		case REFRESHING:
			mHeadTip.setText("正在刷新...");
			mHeadProgress.setVisibility(View.VISIBLE);
			mHeadView.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			mHeadProgress.setVisibility(View.GONE);
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			break;
		}
		if (mOnStateListener != null) {
			mOnStateListener.onState(state);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With refresh off, or a refresh under way, touches go straight to the ListView.
		if (mCanRefresh && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = mFirstVisibleItem == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0 && mFirstVisibleItem == 0) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// The header follows a third of the finger's movement. With a header 60 px
					// tall, 90 px down gives 30: PULL_TO_REFRESH, top padding 30 - 60 = -30, half
					// shown. 180 px down gives 60 and RELEASE_TO_REFRESH.
					int pulled = (int) ((ev.getY() - mStartY) / RATIO);
					// Once a pull has started, moving back up is still followed so the header
					// closes to DONE; an upward move from DONE changes nothing and the list
					// scrolls as usual.
					if (pulled > 0 || mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
						int state = pulled >= mHeadHeight ? RELEASE_TO_REFRESH : pulled > 0 ? PULL_TO_REFRESH : DONE;
						if (state != mState) {
							setState(state);
						}
						mHeadView.setPadding(0, Math.max(pulled, 0) - mHeadHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a release past the header's height refreshes; a shorter pull snaps the
				// header shut.
				if (mState == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					if (mPullRefreshListener != null) {
						mPullRefreshListener.onRefresh();
					}
				} else if (mState == PULL_TO_REFRESH) {
					setState(DONE);
				}
				mStartY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this holds once the scroll has stopped with
		// the footer row on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			if (mCanLoadMore) {
				loadMore();
			} else if (mPullRefreshListener != null) {
				mPullRefreshListener.onCannotLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
	}
}
