package greendroid.app;

import android.app.Application;
import android.content.Intent;

/**
 * The application of a GreenDroid app: tells the activities which one is home (the action bar's
 * home button returns there) and which intent opens the app's main page.
 */
public abstract class GDApplication extends Application {

	/**
	 * None unless the application names one.
	 */
	public Class<?> getHomeActivityClass() {
		return null;
	}

	/**
	 * None unless the application names one.
	 */
	public Intent getMainApplicationIntent() {
		return null;
	}
}
