package greendroid.graphics.drawable;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * The image of an action bar item, read from a bitmap resource.
 */
public class ActionBarDrawable extends BitmapDrawable {

	public ActionBarDrawable(Context context, int resId) {
		super(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId));
	}
}
