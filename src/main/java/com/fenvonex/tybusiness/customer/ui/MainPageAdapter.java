/*
 * Flattens a list of Section objects into list rows: each non-empty section gives an optional head
 * row, then its item rows (or one grid row when shown horizontally), then an optional tail row.
 * getCount and getView walk the sections through getChildrenCount to turn a flat position into a
 * section and a row, and getChildView builds that row with a layout chosen by the section's type.
 * Horizontal contact and mentor sections become a three-column GridView whose GridAdapter binds up
 * to three portraits and sends clicks to the hosting context. addItem either loads and sorts the
 * sections by sortKey or, once sections exist, appends a page's items to the last section.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Section;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainPageAdapter extends BaseListAdapter implements ImageSwitcher.onEventListener {

    private static final String TAG = MainPageAdapter.class.getSimpleName();
    private static final boolean DEBUG = true;

    public MainPageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        int result = 0;
        // Empty sections add 0, so their head and tail never show. Example: a vertical section of
        // 5 items with head and tail gives 7 rows and a horizontal one with only a head gives 2,
        // for a total of 9.
        for (Content item : mItems) {
            result += getChildrenCount((Section) item);
        }
        return result;
    }

    public int convertPosition(int position, Section section) {
        int result = 0;

        for (Content item : mItems) {
            result += getChildrenCount((Section) item);
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Row i is a child row of the section it falls in (getCount counts child rows), built by
        // getChildView; a row is made afresh each time, as getChildView makes it.
        for (int group = 0; group < getGroupCount(); group++) {
            int rows = getChildrenCount(group);
            // Example: sections of 3 and 4 rows with i = 5. The first fails 5 < 3, so i becomes 2;
            // the second returns child 2, which is not the last since 2 != 3.
            if (i < rows) {
                return getChildView(group, i, i == rows - 1, null, viewGroup);
            }
            i -= rows;
        }
        // Reached only when i is at or past the total row count.
        return null;
    }


    @Override
    public BaseListItem newView(Context context, ViewGroup viewGroup, Object o) {
        MessageListItem layout = (MessageListItem) mFactory.inflate(R.layout.vg_my_message_item, null, false);
        // The shared image wrapper is handed to each new row before it is returned.
        layout.setAdapter(mImageWrapper);
        return layout;
    }

    @Override
    public void onBind(BaseListItem view, Content content) {
        MessageListItem item = (MessageListItem) view;
        item.bind(mContext, content);
    }

    public int getChildrenCount(int groupPosition) {
        // Every entry in mItems is cast to Section, and groupPosition must be a valid index into
        // mItems.
        Section section = (Section) mItems.get(groupPosition);

        int result = getChildrenCount(section);

        return result;
    }

    public int getChildrenCount(Section section) {
        int result = 0;

        result = section.items.size();
        // An empty section returns 0 before the head and tail are counted, so it takes no rows at
        // all.
        if (result == 0) {
            return result;
        }

        // a horizontal section shows all its items in a single grid row
        if (section.showOrientation == 1) {
            result = 1;
        }
        // Example: 5 items with showOrientation 1, a head and a tail give 1 + 1 + 1 = 3 rows.
        if (section.hasHead()) {
            result++;
        }
        if (section.hasTail()) {
            result++;
        }
        return result;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View result = null;
        Section section = (Section) mItems.get(groupPosition);
        // Section.isHead and isTail decide which child positions are the head and the tail; every
        // other position is an item row.
        if (section.isHead(childPosition)) {
            View view = mFactory.inflate(R.layout.vg_section_head, null, false);
            result = view;
            ((TextView) view.findViewById(R.id.title)).setText(section.title);
            View moreView = view.findViewById(R.id.more);
            // The "more" link shows only when showHeadMore is non-zero and the title is not empty.
            if (section.showHeadMore == 0 || TextUtils.isEmpty(section.title)) {
                moreView.setVisibility(View.GONE);
            } else {
                moreView.setVisibility(View.VISIBLE);
            }
            if (result == null) {
                LogUtils.d(TAG, "view null");
                return result;
            }
        } else if (section.isTail(childPosition)) {
            View view = mFactory.inflate(R.layout.vg_section_more, null, false);
            result = view;
            if (result == null) {
                LogUtils.d(TAG, "view null");
                return result;
            }
        } else {
            BaseListItem view = null;
            Content content = null;
            if (section.type.equalsIgnoreCase("contact") || section.type.equalsIgnoreCase("mentor")) {
                if (section.showOrientation == 1) {
                    // Only a GridView convertView is reused; getView passes null, so each call
                    // builds a new grid.
                    if (convertView == null || !(convertView instanceof GridView)) {

                        GridView gridView = (GridView) mFactory.inflate(R.layout.vg_gridview, null, false);
                        // The section tag is what MainPageActivity.onItemClick reads to learn
                        // which section a tapped cell belongs to.
                        gridView.setTag(section);
                        // Three columns match GridAdapter's limit of three items, so the grid
                        // fills a single row.
                        gridView.setNumColumns(3);
                        gridView.setAdapter(new GridAdapter(mContext, section));
                        // The context must implement AdapterView.OnItemClickListener, or this cast
                        // throws ClassCastException.
                        gridView.setOnItemClickListener((AdapterView.OnItemClickListener) mContext);
                        convertView = gridView;
                    }
                    // Returning here skips the binding below; the grid binds its own cells through
                    // GridAdapter.
                    return convertView;
                } else {
                    view = (BaseListItem) mFactory.inflate(R.layout.vg_contact_list_item, null, false);
                    content = (Content) section.getItem(childPosition);
                    result = view;
                }
            } else if (section.type.equalsIgnoreCase("shop")) {
                view = (BaseListItem) mFactory.inflate(R.layout.list_item_shop, null, false);
                content = (Content) section.getItem(childPosition);

            } else if (section.type.equalsIgnoreCase("goods")) {
                view = (BaseListItem) mFactory.inflate(R.layout.vg_merchandise_item, null, false);
                content = (Content) section.getItem(childPosition);
            } else if (section.type.equalsIgnoreCase("party")) {
                view = (BaseListItem) new ProcessListItem(mContext, mImageWrapper);
                content = (Content) section.getItem(childPosition);
            } else if (section.type.equalsIgnoreCase("dynamic")) {
                view = (BaseListItem) new DynamicListItem(mContext, mImageWrapper);
                content = (Content) section.getItem(childPosition);
            }
            else if(section.type.equalsIgnoreCase("entertainment")){
                // In an entertainment section the row type is chosen per item: a Party gets a
                // process row, a Dynamic a dynamic row, and anything else leaves view null.
                content = (Content) section.getItem(childPosition);
                if(content instanceof Party){
                    view = (BaseListItem)new ProcessListItem(mContext, mImageWrapper);
                }
                else if(content instanceof Dynamic){
                    view = (BaseListItem)new DynamicListItem(mContext, mImageWrapper);
                }
            }
            // An unmatched type leaves view null. The null check below then skips binding, and
            // an empty view is returned.
            if (view == null)
            {
                LogUtils.d(TAG, "view null");
            }
            if (view instanceof BaseListItem) {
                (view).setAdapter(mImageWrapper);
                view.bind(mContext, content);
            }
            // A plain empty View takes the place of an unmatched layout, so this branch never
            // returns null.
            result = view != null ? view : new View(mContext);
        }

        return result;
    }


    public class GridAdapter extends BaseAdapter {

        Section mSection;
        private Context mContext = null;
        private LayoutInflater inflater = null;

        public GridAdapter(Context context, Section section) {
            this.mContext = context;
            mSection = section;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            int count = mSection.items.size();
            // Example: a section of 5 contacts reports 3 cells, filling the one three-column row.
            if (count > 3) {
                count = 3;
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            Object item;
            // Returns the cell view that getView stored at position i, not the contact; a position
            // not yet drawn or out of range gives null through the caught exception.
            try {
                item = mViews.get(i);
            } catch (Exception e) {
                item = null;
            }
            return item;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        List<View> mViews = new ArrayList<View>(3);

        View newView() {
            ContactListItemPortrait portrait = new ContactListItemPortrait(mContext, mImageWrapper);

            return portrait;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Only a null view gets a new ContactListItemPortrait; a recycled view is rebound as
            // is and must already be a portrait.
            if (view == null) {
                view = newView();
            }
            Object contact = mSection.getItem(i);
            ContactListItemPortrait portrait = ((ContactListItemPortrait) view);
            portrait.bind(mContext, contact);
            // Pads with nulls so that set(i) is valid. Example: an empty list with i = 2 gets
            // three nulls, then index 2 holds the view.
            while (mViews.size() <= i) {
                mViews.add(null);
            }
            mViews.set(i, view);
            return view;
        }

    }


    public Object getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    public int getGroupCount() {
        return mItems.size();
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View result;
        // Every group gets the same empty head layout. The parent must be an ExpandableListView,
        // and the group is expanded each time its view is built.
        View view = mFactory.inflate(R.layout.vg_section_head_none, null, false);
        result = view;
        ExpandableListView listView = (ExpandableListView) parent;
        listView.expandGroup(groupPosition);
        return result;
    }

    @Override
    public void addItem(List<Content> data) {
        // Null or empty input is ignored and the current rows stay as they are.
        if (data == null || data.size() <= 0) {
            return;
        }
        if (mItems == null || mItems.size() == 0) {
            // First load: all sections are taken and sorted ascending by sortKey, so keys 3, 1, 2
            // become 1, 2, 3.
            mItems.addAll(data);
            Comparator comp = new SortComparator();
            Collections.sort(mItems, comp);
            notifyDataSetChanged();
        } else {
            // Later loads use only the last section of data, appending its items to the current
            // last section. Example: existing A, B and data [C] put C's items at the end of B, and
            // C itself is not added.
            Section oldDate = (Section) getGroup(getGroupCount() - 1);
            Section newDate = (Section) data.get(data.size() - 1);
            oldDate.items.addAll(newDate.items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        // Emptying mItems makes the next addItem take the first-load path and sort again.
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Add events are not consumed.
     *
     * @param view the AddItem view
     * @return whether the event is consumed or not.
     */
    @Override
    public boolean onAdd(View view) {
        return false;
    }

    /**
     * Long clicks are not consumed.
     *
     * @param parent   the parent view
     * @param position the item position
     * @param tag      the tag of the item
     * @return whether the click event is consumed or not.
     */
    @Override
    public boolean onLongClicked(View parent, int position, String tag) {
        return false;
    }

    /**
     * Opens the full contact list.
     *
     * @param parent   the parent view
     * @param position the item position
     * @return whether the click event is consumed or not.
     */
    @Override
    public boolean onClicked(View parent, int position) {
        ((GDActivity) mContext).startActivity(ContactAllListActivity.class);
        return true;
    }

    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Section leftSection = (Section) lhs;
            Section rightSection = (Section) rhs;
            // Ascending by sortKey: a negative result puts lhs first.
            return leftSection.sortKey - rightSection.sortKey;
        }
    }


}
