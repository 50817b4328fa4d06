package greendroid.widget;

import android.widget.BaseAdapter;

/**
 * Gives a {@link PagedView} its pages: one view per position.
 */
public abstract class PagedAdapter extends BaseAdapter {
}
