/*
 * Backs the home feed's expandable list with Section groups, where each group has an optional head
 * row, its item rows (or one grid row) and an optional tail row. addItem sorts incoming sections
 * by sortKey and can merge them into the last section so paged results extend it. getChildView
 * picks a row view by section type, and contact or mentor sections in grid orientation become a
 * three-column GridView fed by the inner GridAdapter. One ImageWrapper is shared by every row and
 * grid cell. Groups are expanded each time their view is built, so the list shows as flat
 * sections.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Section;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListItem;
import com.evrira.util.ImageHelper;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MixedMainAdapter extends BaseExpandableListAdapter implements ImageSwitcher.onEventListener
{
	private static final String TAG = MixedMainAdapter.class.getSimpleName();

	/**
	 * Holds Section objects under the Content type; every reader casts them back to Section.
	 */
	List<Content> mListItems = new ArrayList<Content>();
	protected android.view.LayoutInflater mInflater = null;

	Context mContext;

	public ImageWrapper mImageWrapper;

	public MixedMainAdapter(Activity activity) {
		mContext = activity;
		mInflater = activity.getLayoutInflater();
		// Built once and passed to every row item and grid cell so they share one image loader
		// setup.
		mImageWrapper = new ImageWrapper(mContext, ImageHelper.initImageOptions(mContext, ViewUtils.dpToPx(activity, 6), 100));
	}

	public boolean isExpandableChild(int groupPosition, int childPosition) {

		Section s = (Section) mListItems.get(groupPosition);

		return false;
	}

	public void setExpandedGroup(int groupPosition) {
		notifyDataSetChanged();
	}

	/**
	 * A head row takes child index 0, so with a head childPosition 1 maps to items[0]; without a
	 * head childPosition 0 maps to items[0].
	 */
	public Object getChild(int groupPosition, int childPosition) {

		Section section = (Section) mListItems.get(groupPosition);
		int offset = 0;
		if (section.hasHead()) {
			offset = 1;
		}

		int itemIndex = (childPosition - offset);
		org.codehaus.jackson.JsonNode childMap = section.items.get(itemIndex);

		if (section.type.equalsIgnoreCase("contact")) {
		}else if (section.type.equalsIgnoreCase("shop")) {
		}else if (section.type.equalsIgnoreCase("goods")) {
		}else if (section.type.equalsIgnoreCase("party")) {
		}else if (section.type.equalsIgnoreCase("dynamic")) {
		}else if (section.type.equalsIgnoreCase("entertainment")) {
		}
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		int size = 0;
		Section section = (Section) mListItems.get(groupPosition);

		size = getChildrenCount(section);

		return size;
	}

	/**
	 * Worked counts: 5 items in list orientation with head and tail give 7 rows, the same section
	 * in grid orientation gives 1 + 1 + 1 = 3, and 0 items give 0 rows even when head or tail is
	 * set.
	 */
	public int getChildrenCount(Section section) {
		int size = 0;

		size = section.items.size();

		if (size == 0)
			size = 0;
		else {
			// a grid section takes a single child row
			if (section.showOrientation == 1) {
				size = 1;
			}
			if (section.hasHead())
				size += 1;
			if (section.hasTail())
				size += 1;
		}

		return size;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = null;
		BaseListItem bli = null;
		Content item = null;
		Section section = (Section) mListItems.get(groupPosition);

		// Head and tail rows are inflated fresh on each call and ignore convertView; the more
		// marker shows only when showHeadMore is non-zero and the title is not empty.
		if (section.isHead(childPosition)) {
			view = mInflater.inflate(R.layout.vg_section_head,null,false);
			((TextView) view.findViewById(R.id.title)).setText( section.title);
			View v = view.findViewById(R.id.more);
			if (section.showHeadMore != 0 && !TextUtils.isEmpty(section.title))
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.GONE);
				if (view == null) {
					LogUtils.d(TAG,"view null");
				}
			return view;
		} else if (section.isTail(childPosition)) {
			view = mInflater.inflate(R.layout.vg_section_more,null,false);
				if (view == null) {
					LogUtils.d(TAG,"view null");
				}
			return view;
		}
			if (section.type.equalsIgnoreCase("contact")||section.type.equalsIgnoreCase("mentor")) {
			if(section.showOrientation == 1){
				GridView gridView = null;
				// A convertView is reused only when it is already a GridView; the cast of mContext
				// means this adapter must be created by MixedMainActivity for grid clicks to reach
				// onItemClick.
				if(convertView != null && convertView instanceof GridView){
					gridView = (GridView) convertView;
				}else {
					gridView = (GridView) mInflater.inflate(R.layout.vg_gridview,null,false);
					gridView.setNumColumns(3);
					convertView = gridView;
				}
				gridView.setOnItemClickListener((MixedMainActivity)mContext);
				gridView.setTag(section);
				// A new GridAdapter is set on every bind so the grid always reflects this
				// section's current items.
				gridView.setAdapter(new GridAdapter(mContext,section));
					return convertView;
				}
			bli = (BaseListItem) mInflater.inflate(R.layout.vg_contact_list_item,null,false);
			item = (Content) section.getItem(childPosition);
			} else if (section.type.equalsIgnoreCase("shop")) {
			bli = (BaseListItem) mInflater.inflate(R.layout.list_item_shop,null,false);
				item = (Content) section.getItem(childPosition);
			} else if (section.type.equalsIgnoreCase("goods")) {
			bli = (BaseListItem) mInflater.inflate(R.layout.vg_merchandise_item,null,false);
			item = (Content) section.getItem(childPosition);
			}else if (section.type.equalsIgnoreCase("party")) {
				bli = new ProcessListItem(mContext,mImageWrapper);
				item = (Content) section.getItem(childPosition);
			}else if (section.type.equalsIgnoreCase("dynamic")) {
				bli = new DynamicListItem(mContext,mImageWrapper);
				item = (Content) section.getItem(childPosition);
			}else if (section.type.equalsIgnoreCase("entertainment")) {
			item = (Content) section.getItem(childPosition);
				// Entertainment sections mix item classes, so the row view is chosen from the
				// item's runtime class.
				if(item instanceof Party) {
					bli = new ProcessListItem(mContext, mImageWrapper);
				}else if(item instanceof Dynamic){
					bli = new DynamicListItem(mContext, mImageWrapper);
				}
			}

				if (bli == null) {
					LogUtils.d(TAG, "view null");
				}
			// The instanceof check also skips binding when no branch set bli, and that case falls
			// back to an empty View.
			if (bli instanceof BaseListItem) {
				bli.setAdapter(mImageWrapper);
				bli.bind(mContext, item);
			}
		return bli != null ? bli : new View(mContext);
	}

	public Object getGroup(int groupPosition) {
		return mListItems.get(groupPosition);
	}

	public int getGroupCount() {
		int size = 0;
		size = mListItems.size();
		return size;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Inflates an empty group layout and expands the group on every draw, which together with
	 * onGroupClick returning true keeps each section open.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View layout = mInflater.inflate(R.layout.vg_section_head_none,null,false);
		((ExpandableListView) parent).expandGroup(groupPosition);
		return layout;
	}

	/**
	 * Ids are plain positions, which shift when sections are merged or cleared, so they are not
	 * stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Null or empty input is ignored, and sorting reorders the caller's list in place. When the
	 * adapter already has sections, the last existing and last incoming sections are compared by
	 * type: for example an existing [shop, party] plus an incoming page [party] appends that
	 * page's party items to the existing party section instead of adding a new group.
	 */
	public void addItem(List<Content> item) {
		if (item == null || item.size() <= 0)
			return;
		Comparator comp = new SortComparator() ;
		Collections.sort(item, comp);
		if (mListItems != null  && mListItems.size() != 0){
			Section s1 = (Section) getGroup(getGroupCount() - 1);
			Section s2 = (Section) item.get(item.size() -1);
			if (s1.type.equals(s2.type)) {
				s1.items.addAll(s2.items);
			} else {
				mListItems.addAll(item);
			}
			notifyDataSetChanged();
		} else {
			mListItems.addAll(item);
			notifyDataSetChanged();
		}
	}
	public void clear() {
		mListItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Orders sections by ascending sortKey using subtraction.
	 */
	public class SortComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			Section s1 = (Section) o1;
			Section s2 = (Section) o2;
			return s1.sortKey - s2.sortKey;
		}
	}


	/**
	 * Shows at most three of the section's items and remembers the view drawn at each position, so
	 * getItem returns a view, or null for a position not yet drawn.
	 */
	public class GridAdapter extends BaseAdapter{

		private Context mContext;
		private LayoutInflater inflater = null;
		Section mSection;
		List<View> mViews = new ArrayList<View>(3);

		public GridAdapter(Context context,Section section) {
			this.mContext=context;
			mSection = section;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			int count = mSection.items.size();
			if(count>3){
					count = 3;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object v = null;
			try {
				v = mViews.get(position);
			}catch (Exception e){

			}
			return v;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		View newView() {
			ContactListItemPortrait view = new ContactListItemPortrait(mContext,mImageWrapper);

			return view;
		}

		/**
		 * Reuses the recycled cell when there is one, binds the section item at this position, and
		 * pads mViews with nulls so set() never goes past its end.
		 */
		public View getView(int position, View convertView, ViewGroup parent){
			if(convertView == null){
				convertView = newView();
			}
			Object o =mSection.getItem(position);
				((ContactListItemPortrait)convertView).bind(mContext,o);

			while (mViews.size() <= position) {
				mViews.add(null);
			}
			mViews.set(position, convertView);
			return convertView;
		}



	}

	/**
	 * Any click from the image switcher opens the full contact list; mContext has to be a
	 * GDActivity for the cast to hold.
	 */
	@Override
	public boolean onClicked(View parent,int pos) {

		((GDActivity)mContext).startActivity(ContactAllListActivity.class);
		return true;
	}

	@Override
	public boolean onLongClicked(View parent,int pos,String url) {
		return false;
	}

	@Override
	public boolean onAdd(View parent) {
		return false;
	}
}
