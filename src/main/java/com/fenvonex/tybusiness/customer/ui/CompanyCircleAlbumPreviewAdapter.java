package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.prilenix.biz.R;

import java.util.ArrayList;

/**
 * Grid cells of one album group: the picture and a box that selects it. The caller holds
 * selectedCount pictures already, so at most MAX_COUNT minus that many can be selected here.
 */
public class CompanyCircleAlbumPreviewAdapter extends BaseAdapter {

	/**
	 * Pictures a post can carry, the limit of the editors' ImageSwitcher.
	 */
	private static final int MAX_COUNT = 6;

	private Context context;
	private int selectedCount;
	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> selectList = new ArrayList<String>();
	private ImageWrapper mImageWrapper;
	private OnListener mListener;

	public interface OnListener {
		void updateSelectCount(int count);
	}

	public CompanyCircleAlbumPreviewAdapter(Context context, int selectedCount) {
		this.context = context;
		this.selectedCount = selectedCount;
		mImageWrapper = new ImageWrapper(context);
	}

	public void setOnListener(OnListener listener) {
		mListener = listener;
	}

	/**
	 * The group's picture paths; callers add to it and notify.
	 */
	public ArrayList<String> getDateList() {
		return dateList;
	}

	/**
	 * The selected paths in the order they were ticked.
	 */
	public ArrayList<String> getSelectList() {
		return selectList;
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public String getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_company_circle_album_preview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = getItem(position);
		mImageWrapper.mImageLoader.displayImage("file:///" + path, holder.image,
				mImageWrapper.getDefaultBusinessLogo(context), null);
		holder.check.setChecked(selectList.contains(path));
		holder.check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox check = (CheckBox) v;
				if (!check.isChecked()) {
					selectList.remove(path);
				} else if (selectedCount + selectList.size() >= MAX_COUNT) {
					// Over the limit the tick is taken back.
					check.setChecked(false);
					Toast.makeText(context, "最多只能选择" + (MAX_COUNT - selectedCount) + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					selectList.add(path);
				}
				if (mListener != null) {
					mListener.updateSelectCount(selectList.size());
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		CheckBox check;
	}
}
