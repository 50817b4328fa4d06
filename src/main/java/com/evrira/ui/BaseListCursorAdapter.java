/*
 * Backs a list view with a Cursor. Rows are created by the subclass's newView, and bindView turns
 * the current row into Content through the subclass's newContent before binding it. The Uri and
 * projection come from overridable hooks, called in the constructor and again lazily while they
 * are null. getView keeps a single radio choice across recycled rows by setting each radio's id to
 * its position and matching its checked state to mSelected. Content changes are passed to a
 * listener instead of triggering a requery.
 */
package com.evrira.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.RadioButton;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.data.Content;

public class BaseListCursorAdapter extends CursorAdapter implements AbsListView.RecyclerListener, CompoundButton.OnCheckedChangeListener {
	private static final boolean DEBUG = true;
	private static final String TAG = "BaseListAdapter";
	protected int mSelected = -1;
	protected RadioButton mSelectedButton = null;
	protected Uri mUri = null;
	protected String[] mProject = null;
	protected final LayoutInflater mFactory;

	private OnContentChangedListener mOnContentChangedListener;

	public interface OnContentChangedListener {
		public void onContentChanged(BaseListCursorAdapter adapter);
	}

	public BaseListCursorAdapter(Context context, Cursor c) {
		// The false argument turns off automatic requery.
		super(context, c, false);
		mFactory = LayoutInflater.from(context);
		// Subclass overrides of these hooks run before the subclass's own field initializers, so
		// they must not depend on those fields.
		mUri = onCreateUri();
		mProject = onCreateProjection();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "bindView");
		// Views of another type are logged and left unbound.
		if (!(view instanceof BaseListItem)) {
			LogUtils.e(TAG, "Unexpected bound view: " + view);
		} else {
			if (ModuleConfig.getInstance().isDebuggable()) LogUtils.d(TAG, "bindView.view." + view);
			BaseListItem itemView = (BaseListItem) view;
			itemView.bind(context, newContent(cursor));
		}
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "onMovedToScrapHeap");
		// Every view moved to the scrap heap must be a BaseListItem, or this cast throws.
		BaseListItem listItem = (BaseListItem) view;
		listItem.unbind();
	}

	/**
	 * Subclasses must override this to turn the cursor's current row into Content.
	 */
	protected Content newContent(Cursor cursor) {
		throw new UnsupportedOperationException();
	}

	public void setOnContentChangedListener(OnContentChangedListener l) {
		mOnContentChangedListener = l;
	}

	@Override
	public void notifyDataSetChanged() {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "notifyDataSetChanged");
		super.notifyDataSetChanged();
	}

	@Override
	protected void onContentChanged() {
		// Replaces CursorAdapter's own handling with a listener call. The call is made only when
		// the cursor is open and a listener is set.
		if (getCursor() != null && !getCursor().isClosed() && mOnContentChangedListener != null) {
			mOnContentChangedListener.onContentChanged(this);
		}
	}

	public Uri onCreateUri() {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "onCreateUri");
		// The base hook prints a stack trace to show where it was called without an override, then
		// returns null.
		try {
			throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Uri getUri() {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "getUri");

		// While the hook returns null, every call to getUri calls it again.
		if (mUri == null) {
			mUri = onCreateUri();
		}
		return mUri;
	}

	public String[] onCreateProjection() {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "onCreateProjection");

		try {
			throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String[] getProjection() {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "getProjection");

		if (mProject == null) {
			mProject = onCreateProjection();
		}
		return mProject;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Subclasses must override this with a BaseListItem, because getView casts the result.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.d(TAG, "getView:" + position + " convert:" + convertView + " parent:" + parent);
		View v = super.getView(position, convertView, parent);

		BaseListItem view = (BaseListItem) v;
		RadioButton radioButton = view.mRadioButton;

		if (radioButton != null) {
			// The id becomes the position, so onCheckedChanged reads the position from getId().
			// The listener is attached before the setChecked calls below, so those calls also pass
			// through onCheckedChanged.
			radioButton.setId(position);
			radioButton.setOnCheckedChangeListener(this);

			if (position == mSelected) {
				// This view already holds the selected row and only needs to be checked again.
				if (mSelectedButton == radioButton) {
					if (!radioButton.isChecked()) {
						radioButton.setChecked(true);
					}
				} else {
					// The selected position now shows in a different, recycled view. The old
					// button is cleared and this one becomes the selected button.
					mSelectedButton.setChecked(false);
					radioButton.setChecked(true);
					mSelectedButton = radioButton;
				}
			} else if (radioButton.isChecked()) {
				radioButton.setChecked(false);
			}
		}

		return v;
	}

	public int getCheckedPosition() {
		if (ModuleConfig.getInstance().isDebuggable()) LogUtils.d(TAG, "getCheckedPosition:" + mSelected);
		return mSelected;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.d(TAG, "onCheckedChanged buttonView:" + buttonView);
			LogUtils.d(TAG, "onCheckedChanged isChecked:" + isChecked);
		}
		// This is the same single-choice logic as BaseListAdapter, with ids equal to positions as
		// set in getView.
		if (isChecked) {
			if (mSelected != -1) {
				if (mSelectedButton != null && mSelectedButton.isChecked()) {
					mSelectedButton.setChecked(false);
					if (ModuleConfig.getInstance().isDebuggable()) {
						LogUtils.d(TAG, "unset old radio pos:" + mSelected);
						LogUtils.d(TAG, "unset old radio:" + mSelectedButton);
					}
				}
			}
			mSelected = buttonView.getId();
			mSelectedButton = (RadioButton) buttonView;
			if (ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.d(TAG, "get new radio pos to :" + mSelected);
				LogUtils.d(TAG, "get new radio to none:" + buttonView);
			}
		}
	}
}
