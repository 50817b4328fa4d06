/*
 * Shows a horizontally paged list of contacts, three per page, with a row of dots that marks the
 * current page. setViewData stores the list and rebuilds everything: it groups the items into
 * TYIndexLinearPagerItemView pages, adds one dot per page, hands the pages to a new
 * TYIndexLinearPagerAdapter and highlights the first dot. The page-change listener set in init
 * moves the highlight as the user swipes, using prePos to find the dot to reset. Tapping a contact
 * opens TYGuiderDetailsActivity with that contact.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.TYGuiderDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.TYIndexLinearPagerAdapter;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class TYIndexLinearViewPager extends LinearLayout {

    private View view;
    private ViewPager vp_index_tour;
    private LinearLayout ll_index_point;
    private Context context;
    private List<Content> data;
    /**
     * Index of the dot currently highlighted; it is reset to 0 on each rebuild, to match the first
     * dot being lit.
     */
    private int prePos = 0;
    private ImageWrapper mImageWrapper;

    public TYIndexLinearViewPager(Context context) {
        super(context);
        init(context);
    }

    public TYIndexLinearViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mImageWrapper = new ImageWrapper(context);
        view = LayoutInflater.from(context).inflate(R.layout.ty_index_linear_pager, this);
        vp_index_tour = (ViewPager) view.findViewById(R.id.vp_index_tour);
        ll_index_point = (LinearLayout) view.findViewById(R.id.ll_index_point);
        vp_index_tour.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Skips a page index that has no matching dot; the new dot is lit before the
                // previous one is cleared.
                if (ll_index_point.getChildCount() > position) {
                    ((ImageView) ll_index_point.getChildAt(position)).setImageResource(R.drawable.point_a);
                    ((ImageView) ll_index_point.getChildAt(prePos)).setImageResource(R.drawable.point);
                    prePos = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each element of data is cast to Contact, so each must be one; a null list leaves the current
     * pages and dots untouched.
     */
    public void setViewData(List<Content> data) {
        this.data = data;
        setData();
    }

    private void setData() {
        if (data != null) {
            // A reload (a city switch) sets the dots again.
            ll_index_point.removeAllViews();
            prePos = 0;
            List<LinearLayout> list = new ArrayList<>();
            int sizeChild = 0;
            // The page count is the item count divided by three, rounded up: 7 items give 7 / 3 +
            // 1 = 3 pages, holding 3, 3 and 1.
            if (data.size() % 3 == 0)
                sizeChild = data.size() / 3;
            else
                sizeChild = data.size() / 3 + 1;
            Contact contact = null;
            // j walks the data across all pages; each of the three slot blocks takes the next item
            // only while one remains, so the last page may have empty slots with no click handler.
            int j = 0;
            for (int i = 0; i < sizeChild; i++) {
                TYIndexLinearPagerItemView itemView = new TYIndexLinearPagerItemView(context);
                if (j < data.size()) {
                    contact = (Contact) data.get(j);
                    // A missing or empty logo URL falls back to the bundled avatar drawable.
                    if (!TextUtils.isEmpty(contact.logoUrl)) {
                        itemView.setFirstData(contact.logoUrl, contact.nickName);
                    } else {
                        itemView.setFirstData(R.drawable.ic_avatar, contact.nickName);
                    }
                    // Copied into a final local because contact is reassigned for the next slot,
                    // and the listener must keep this one.
                    final Contact finalContact = contact;
                    itemView.setOnFirstItemClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TYGuiderDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            // The details screen receives a type extra of guider and the Contact
                            // as a Parcelable.
                            bundle.putString("type", "guider");
                            bundle.putParcelable("contact", finalContact);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    j++;
                }
                if (j < data.size()) {
                    contact = (Contact) data.get(j);
                    if (!TextUtils.isEmpty(contact.logoUrl)) {
                        itemView.setSecondData(contact.logoUrl, contact.nickName);
                    } else {
                        itemView.setSecondData(R.drawable.ic_avatar, contact.nickName);
                    }
                    final Contact finalContact1 = contact;
                    itemView.setOnSecondItemClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TYGuiderDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "guider");
                            bundle.putParcelable("contact", finalContact1);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    j++;
                }
                if (j < data.size()) {
                    contact = (Contact) data.get(j);
                    if (!TextUtils.isEmpty(contact.logoUrl)) {
                        itemView.setThirdData(contact.logoUrl, contact.nickName);
                    } else {
                        itemView.setThirdData(R.drawable.ic_avatar, contact.nickName);
                    }
                    final Contact finalContact2 = contact;
                    itemView.setOnThirdItemClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TYGuiderDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "guider");
                            bundle.putParcelable("contact", finalContact2);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    j++;
                }
                list.add(itemView);
                ImageView imageView = new ImageView(context);
                // Each dot is 15 by 15 with 5 on each side; LayoutParams takes these as raw
                // pixels, not dp.
                LayoutParams params = new LayoutParams(15, 15);
                params.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.point);
                ll_index_point.addView(imageView);
            }
            // A new adapter replaces the old one on every rebuild.
            TYIndexLinearPagerAdapter adapter = new TYIndexLinearPagerAdapter(context, list);
            vp_index_tour.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // With empty data there are no pages and no dots, so nothing is highlighted.
            if (ll_index_point.getChildCount() > 0) {
                ((ImageView) ll_index_point.getChildAt(0)).setImageResource(R.drawable.point_a);
            }
        }

    }


}
