package greendroid.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prilenix.biz.R;

/**
 * The default item: an image button when it has a drawable, otherwise a text button showing its
 * content description.
 */
public class NormalActionBarItem extends ActionBarItem {

	@Override
	protected View createItemView() {
		int layout = mDrawable != null ? R.layout.gd_action_bar_item_base : R.layout.gd_action_bar_item_text;
		return LayoutInflater.from(mContext).inflate(layout, mActionBar, false);
	}

	@Override
	protected void prepareItemView() {
		super.prepareItemView();
		if (mItemView instanceof ImageButton) {
			((ImageButton) mItemView).setImageDrawable(mDrawable);
		} else if (mItemView instanceof TextView) {
			((TextView) mItemView).setText(mContentDescription);
		}
	}
}
