/*
 * One row of the shop address list, inflated from vg_address_list_item into the item itself.
 * onBind fills the name and address from the bound ShopAddress. It shows the selection mark only
 * when the row's shopId equals the addressId given at construction.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ShopAddress;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 功能描述:地址列表item
 * <p>
 *
 */
public class AddressListItem extends BaseListItem{

	private String addressId;


	/**
	 * Leaves addressId null, so onBind always hides the selection mark for rows built this way.
	 */
	public AddressListItem(Context context,ImageWrapper loader) {
		super(context,loader);
		inflate(context, R.layout.vg_address_list_item, this);
	}
	
	public AddressListItem(Context context,ImageWrapper mImageWrapper,String addressId) {
		super(context,mImageWrapper);
		this.addressId=addressId;
		inflate(context, R.layout.vg_address_list_item, this);
	}

	
	public AddressListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.vg_address_list_item, this);
	}
	@Override
	public final void onBind() {
		// mContent must hold a ShopAddress; any other type throws ClassCastException here.
		ShopAddress content=(ShopAddress) mContent;
		TextView shopName=(TextView) findViewById(R.id.shop_name);
		TextView shopAddress=(TextView) findViewById(R.id.shop_address);
		// A null or empty addressId hides the mark. Because equals is called on addressId, a null
		// content.shopId simply doesn't match.
		if(!TextUtils.isEmpty(addressId)&&addressId.equals(content.shopId)){
			findViewById(R.id.shop_seclect).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.shop_seclect).setVisibility(View.GONE);
		}
		shopName.setText(content.name);
		shopAddress.setText(content.address);
	}

}
