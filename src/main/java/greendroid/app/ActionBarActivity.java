package greendroid.app;

import android.widget.FrameLayout;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

/**
 * What GDActivity and GDFragmentActivity share: a layout holding an ActionBarHost, its
 * {@link ActionBar} and content frame, and one id space for clicks, action bar items and results
 * (onEvent).
 */
public interface ActionBarActivity {

	int createLayout();

	boolean onHandleActionBarItemClick(ActionBarItem item, int position);

	void startActivity(Class<?> klass);

	void startActivityAndFinish(Class<?> klass);

	void startActivityForResult(Class<?> klass, int requestCode);

	void goHome();

	GDApplication getGDApplication();

	void onPreContentChanged();

	void onPostContentChanged();

	ActionBar getGDActionBar();

	FrameLayout getContentView();

	boolean onEvent(int id);

	ActionBarItem addActionBarItem(ActionBarItem item);

	ActionBarItem addActionBarItem(ActionBarItem item, int itemId);

	ActionBarItem addActionBarItem(ActionBarItem.Type actionBarItemType);

	ActionBarItem addActionBarItem(ActionBarItem.Type actionBarItemType, int itemId);
}
