package greendroid.app;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.Window;

/**
 * Hosts one child activity at a time; children reach it through getParent().
 */
@SuppressWarnings("deprecation")
public class GDTabGroupActivity extends ActivityGroup {

	/**
	 * Shows the child started with this intent; a child already started under the id is brought
	 * back.
	 */
	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			setContentView(window.getDecorView());
		}
	}
}
