package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.List;

/**
 * Album picker: lists the folders that hold the device's pictures. A folder opens
 * CompanyCircleAlbumPreviewActivity, and its choice comes back unchanged as this screen's result:
 * the paths as the "result" string list with RESULT_OK.
 */
public class CompanyCircleAlbumGroupActivity extends GDActivity implements AdapterView.OnItemClickListener {

	private static final int ACTIVITY_PREVIEW = 1;

	private int selectedCount;
	private List<String> mKeys;

	/**
	 * selectedCount is how many pictures the caller holds already; it is handed on to the preview,
	 * which limits the choice by it.
	 */
	public static Intent getIntent(Context context, int selectedCount) {
		Intent intent = new Intent(context, CompanyCircleAlbumGroupActivity.class);
		intent.putExtra("selectedCount", selectedCount);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.activity_company_circle_album_group);
		getGDActionBar().setTitle("相册");
		selectedCount = getIntent().getIntExtra("selectedCount", 0);

		CompanyCircleAlbumGroupManager manager = CompanyCircleAlbumGroupManager.getInstance();
		manager.load(this);
		mKeys = manager.getKeys();
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setAdapter(new GroupAdapter());
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivityForResult(CompanyCircleAlbumPreviewActivity.getIntent(this, mKeys.get(position), selectedCount),
				ACTIVITY_PREVIEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTIVITY_PREVIEW && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A row per folder: its newest picture, its name and how many pictures it holds.
	 */
	private class GroupAdapter extends BaseAdapter {

		private ImageWrapper mImageWrapper = new ImageWrapper(CompanyCircleAlbumGroupActivity.this);

		@Override
		public int getCount() {
			return mKeys.size();
		}

		@Override
		public String getItem(int position) {
			return mKeys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CompanyCircleAlbumGroupActivity.this).inflate(
						R.layout.fragment_album_preview_group_item, null);
			}
			String key = getItem(position);
			List<String> list = CompanyCircleAlbumGroupManager.getInstance().getListForKey(key);
			mImageWrapper.mImageLoader.displayImage("file:///" + list.get(0), (ImageView) convertView.findViewById(R.id.image),
					mImageWrapper.getDefaultBusinessLogo(CompanyCircleAlbumGroupActivity.this), null);
			((TextView) convertView.findViewById(R.id.name)).setText(new File(key).getName());
			((TextView) convertView.findViewById(R.id.count)).setText(list.size() + "张");
			return convertView;
		}
	}
}
