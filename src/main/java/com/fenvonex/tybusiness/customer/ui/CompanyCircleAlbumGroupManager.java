package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's pictures grouped by the folder they lie in, newest first. The album group screen
 * loads them; the preview screen reads one group by its key, the folder's path.
 */
public class CompanyCircleAlbumGroupManager {

	private static CompanyCircleAlbumGroupManager sInstance;

	/**
	 * Folder path to picture paths. Folders keep the order of their newest picture.
	 */
	private final LinkedHashMap<String, List<String>> mGroups = new LinkedHashMap<String, List<String>>();

	public static synchronized CompanyCircleAlbumGroupManager getInstance() {
		if (sInstance == null) {
			sInstance = new CompanyCircleAlbumGroupManager();
		}
		return sInstance;
	}

	/**
	 * Reads the pictures from MediaStore afresh. Without a media provider there are no groups.
	 */
	public void load(Context context) {
		mGroups.clear();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String key = new File(path).getParent();
				List<String> list = mGroups.get(key);
				if (list == null) {
					list = new ArrayList<String>();
					mGroups.put(key, list);
				}
				list.add(path);
			}
		} finally {
			cursor.close();
		}
	}

	public List<String> getKeys() {
		return new ArrayList<String>(mGroups.keySet());
	}

	/**
	 * An unknown key gives an empty list.
	 */
	public List<String> getListForKey(String key) {
		List<String> list = mGroups.get(key);
		return list != null ? list : new ArrayList<String>();
	}
}
