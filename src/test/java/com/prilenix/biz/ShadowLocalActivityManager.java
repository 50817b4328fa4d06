/*
 * Stands in for LocalActivityManager so an ActivityGroup can show child activities under
 * Robolectric. Children are kept by id with their controllers, and one id is current.
 * startActivity builds and resumes a child the first time its id is used, pausing the current one;
 * later calls reuse that child. Pause, resume and stop reach only the current child, while destroy
 * tears down every child and forgets them.
 */
package com.prilenix.biz;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of an ActivityGroup: Robolectric's ActivityThread can't launch embedded activities, so
 * this starts each child through Robolectric, with the group as its parent.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	/**
	 * Set as the parent of every child that is built.
	 */
	private Activity mParent;
	/**
	 * Insertion ordered, so dispatchDestroy tears children down in the order they were first
	 * started.
	 */
	private final Map<String, ActivityController<? extends Activity>> mChildren = new LinkedHashMap<>();
	/**
	 * Null before the first startActivity and after dispatchDestroy.
	 */
	private String mCurrentId;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		mParent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> child = mChildren.get(id);
		// Switching to a different existing child pauses the shown one first.
		if (child != null && mCurrentId != null && !id.equals(mCurrentId)) {
			mChildren.get(mCurrentId).pause();
		}
		if (child == null) {
			try {
				// The intent must name its component explicitly; the class comes from that name.
				child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			// Parent set before create, so it is already in place when the child starts.
			shadowOf(child.get()).setParent(mParent);
			if (mCurrentId != null) mChildren.get(mCurrentId).pause();
			mChildren.put(id, child);
			child.create().start().postCreate(null).resume();
		} else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || !id.equals(mCurrentId)) {
			child.newIntent(intent).resume();
		}
		mCurrentId = id;
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = mChildren.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return mCurrentId == null ? null : getActivity(mCurrentId);
	}

	@Implementation
	protected String getCurrentId() {
		return mCurrentId;
	}

	@Implementation
	protected void dispatchResume() {
		if (mCurrentId != null) mChildren.get(mCurrentId).resume();
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (mCurrentId != null) mChildren.get(mCurrentId).pause();
	}

	@Implementation
	protected void dispatchStop() {
		if (mCurrentId != null) mChildren.get(mCurrentId).stop();
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		// Every child, not just the current one, goes through pause, stop and destroy.
		for (ActivityController<? extends Activity> child : mChildren.values()) child.pause().stop().destroy();
		mChildren.clear();
		mCurrentId = null;
	}

	@Implementation
	protected void removeAllActivities() {
		dispatchDestroy(true);
	}
}
