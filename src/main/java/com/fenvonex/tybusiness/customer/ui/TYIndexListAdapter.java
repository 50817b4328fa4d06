/*
 * Adapts product rows for the home list: each row is a TYIndexListItem sharing the adapter's image
 * loader, and a tap on a row's main area opens TYProductDetailsActivity for that row's product.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenvonex.tybusiness.customer.data.Member;
import com.fenvonex.tybusiness.customer.data.Product;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class TYIndexListAdapter extends BaseListAdapter {

	/**
	 * Context used to start the details screen from row clicks.
	 */
	private Context context;

    public TYIndexListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each new row gets the shared mImageWrapper, both through its constructor and through
     * setAdapter.
     */
    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        TYIndexListItem listItemView = new TYIndexListItem(context, mImageWrapper);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }

    /**
     * The base adapter creates or rebinds the row, then a new click listener is attached on every
     * call, so a recycled view opens the product now at this position and not an earlier one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

		View listItemView = super.getView(position, convertView, parent);
		RelativeLayout rl_index = (RelativeLayout) listItemView.findViewById(R.id.rl_index);
		Button schedule_btn = (Button) listItemView.findViewById(R.id.schedule_btn);
		final Object content = this.getItem(position);
        // Position and content are tagged on the view; the listener reads the position tag but
        // uses the captured content.
        rl_index.setTag(R.id.tag_id, position);
		rl_index.setTag(R.id.tag_content, content);
        rl_index.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(R.id.tag_id);
                // content must be a Product or this cast throws. Details get "type"="goods",
                // the Product under "product" and its id as the long "productId" they read.
                Member member = ((Product) content).member;
                Intent intent = new Intent(context, TYProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "goods");
                bundle.putParcelable("product", (Product) content);
                bundle.putLong("productId", ((Product) content).id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

		return listItemView;
	}

}
