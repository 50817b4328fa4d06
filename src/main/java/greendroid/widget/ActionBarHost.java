/*
 * Builds a vertical screen root whose inflated children must include the action bar and the
 * content frame. onFinishInflate looks both up by id once inflation ends, and the getters hand
 * them out afterwards.
 */
package greendroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilenix.biz.R;

/**
 * The root of a GreenDroid screen: the {@link ActionBar} (id gd_action_bar) above the content
 * frame (id gd_action_bar_content_view).
 */
public class ActionBarHost extends LinearLayout {

	private ActionBar mActionBar;
	private FrameLayout mContentView;

	public ActionBarHost(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ActionBarHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mActionBar = (ActionBar) findViewById(R.id.gd_action_bar);
		mContentView = (FrameLayout) findViewById(R.id.gd_action_bar_content_view);
		// Both views are required. Failing here during inflation makes a wrong layout show up at
		// once, not later as a null from a getter.
		if (mActionBar == null || mContentView == null) {
			throw new IllegalArgumentException("An ActionBarHost must contain an ActionBar (gd_action_bar) and a FrameLayout (gd_action_bar_content_view)");
		}
	}

	public ActionBar getActionBar() {
		return mActionBar;
	}

	public FrameLayout getContentView() {
		return mContentView;
	}
}
