/*
 * Lays out a horizontal bar from gd_action_bar_normal, which holds a home button and a title, and
 * appends items to its right end in the order they are added. Items are also kept in a list that
 * runs in step with their views. One shared click listener finds which view was clicked. A click
 * on an item calls that item's own handler first, then the bar listener with the item's position.
 * The home button reports its negative type instead, so it can never be taken for a position,
 * which starts at 0.
 */
package greendroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

import greendroid.graphics.drawable.ActionBarDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar at the top of a GreenDroid screen: a home button, a title (or a custom title view) and
 * the items on the right. A click on the home button reports the home button type (-3 slide menu,
 * -2 back, -1 home); a click on an item reports its position.
 */
public class ActionBar extends LinearLayout {

	public enum Type {
		Normal, Dashboard, Empty
	}

	public interface OnActionBarListener {
		void onActionBarItemClicked(int position);
	}

	private View mHomeButton;
	private View mTitleView;
	private TextView mTitleText;
	private int mHomeButtonType;
	/**
	 * Positions given to the listener are indices in this list, not child indices of the layout.
	 * Removing an item shifts every later position down by one.
	 */
	private final List<ActionBarItem> mItems = new ArrayList<ActionBarItem>();
	private OnActionBarListener mOnActionBarListener;

	public ActionBar(Context context) {
		super(context);
		init(context);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.gd_action_bar_tint));
		LayoutInflater.from(context).inflate(R.layout.gd_action_bar_normal, this);
		mHomeButton = findViewById(R.id.gd_action_bar_home_item);
		mHomeButton.setOnClickListener(mClickHandler);
		mTitleText = (TextView) findViewById(R.id.gd_action_bar_title);
		mTitleView = mTitleText;
		// The home button starts hidden until a caller sets a non-zero type.
		setHomeButtonType(0);
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		mOnActionBarListener = listener;
	}

	public void setTitle(CharSequence title) {
		mTitleText.setText(title);
	}

	/**
	 * Puts the view in place of the title; it takes the room the title had.
	 */
	public View setTitleView(View view) {
		// The index is read before the removal so the new view takes the same slot. For example, a
		// title at child 1 is replaced at child 1, which keeps it before the items. Width 0 with
		// weight 1 lets it fill the width the items leave.
		int index = indexOfChild(mTitleView);
		removeView(mTitleView);
		addView(view, index, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		mTitleView = view;
		return view;
	}

	public View setTitleView(int layoutId) {
		return setTitleView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	/**
	 * 0 hides the home button; -1 (home), -2 (back) and -3 (slide menu) show it, and a click
	 * reports the type.
	 */
	public void setHomeButtonType(int type) {
		mHomeButtonType = type;
		mHomeButton.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
	}

	public int getHomeButtonType() {
		return mHomeButtonType;
	}

	public <T extends ActionBarItem> ActionBarItem newActionBarItem(Class<T> klass) {
		try {
			// The class needs an accessible no-argument constructor. Any failure, including an
			// exception thrown by that constructor, is rethrown as IllegalArgumentException.
			ActionBarItem item = klass.newInstance();
			item.mContext = getContext();
			item.mActionBar = this;
			return item;
		} catch (Exception e) {
			throw new IllegalArgumentException("The given klass must have a default constructor");
		}
	}

	public ActionBarItem addItem(ActionBarItem item) {
		return addItem(item, 0);
	}

	public ActionBarItem addItem(ActionBarItem item, int itemId) {
		// The overloads without an id pass 0, so ids can repeat; the listener tells items apart by
		// position.
		item.setItemId(itemId);
		View itemView = item.getItemView();
		itemView.setOnClickListener(mClickHandler);
		addView(itemView);
		mItems.add(item);
		return item;
	}

	public ActionBarItem addItem(ActionBarItem.Type type) {
		return addItem(type, 0);
	}

	public ActionBarItem addItem(ActionBarItem.Type type, int itemId) {
		// Every type other than Search gets the locate drawable.
		int drawableId = type == ActionBarItem.Type.Search ? R.drawable.gd_action_bar_search : R.drawable.gd_action_bar_locate;
		return addItem(newActionBarItem(NormalActionBarItem.class).setDrawable(new ActionBarDrawable(getContext(), drawableId)), itemId);
	}

	public ActionBarItem addItem(CharSequence text) {
		return addItem(text, 0);
	}

	public ActionBarItem addItem(CharSequence text, int itemId) {
		// The text becomes the item's content description.
		return addItem(newActionBarItem(NormalActionBarItem.class).setContentDescription(String.valueOf(text)), itemId);
	}

	public ActionBarItem getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return mItems.get(position);
	}

	public void removeItem(ActionBarItem item) {
		// An item that is not in the bar gives indexOf -1, which removeItem(int) ignores.
		removeItem(mItems.indexOf(item));
	}

	/**
	 * A position outside the items is ignored.
	 */
	public void removeItem(int position) {
		if (position < 0 || position >= mItems.size()) {
			return;
		}
		// The item leaves the list and the layout together, so positions and views stay matched.
		removeView(mItems.remove(position).getItemView());
	}

	private final OnClickListener mClickHandler = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mHomeButton) {
				if (mOnActionBarListener != null) {
					mOnActionBarListener.onActionBarItemClicked(mHomeButtonType);
				}
				return;
			}
			for (int i = 0; i < mItems.size(); i++) {
				ActionBarItem item = mItems.get(i);
				if (item.getItemView() == v) {
					// The item's own handler runs before the bar listener is told.
					item.onItemClicked();
					if (mOnActionBarListener != null) {
						mOnActionBarListener.onActionBarItemClicked(i);
					}
					return;
				}
			}
		}
	};
}
