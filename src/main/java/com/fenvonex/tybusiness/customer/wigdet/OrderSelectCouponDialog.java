/*
 * Shows a coupon picker dialog. Its list comes from the constructor and is loaded into the adapter
 * by initView when onCreate runs, so the list must be set before the dialog is first shown.
 * Refresh and load-more are switched off, which leaves the three PullRefreshListener callbacks
 * empty. Choosing a row dismisses the dialog and passes that row's Coupon to the listener. Tapping
 * the cancel area dismisses it and passes null.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.Coupon;
import com.fenvonex.tybusiness.customer.ui.OrderPayAcitivity;
import com.fenvonex.tybusiness.customer.ui.TYOrderPayAcitivity;
import com.fenvonex.tybusiness.customer.ui.adapter.OrderSelectCouponDialogAdapter;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import java.util.List;

public class OrderSelectCouponDialog extends Dialog implements View.OnClickListener, PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener  {

    private Context context;



    private PullRefreshListView mListView;
    private LinearLayout cancelContainer;

    private OrderSelectCouponDialogAdapter mAdapter;
    private List<Content> list;

    private OnOrderSelectCouponDialogListener listener;


    /**
     * Leaves list and listener null, so initView hands a null list to the adapter, and no choice
     * is reported unless setOnOrderSelectCouponDialogListener is called first.
     */
    public OrderSelectCouponDialog(OrderPayAcitivity context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public OrderSelectCouponDialog(OrderPayAcitivity context, List<Content> list, OnOrderSelectCouponDialogListener listener) {
        super(context, R.style.manage_order_dialog);
        this.context = context;
        this.list = list;
        this.listener = listener;
        // Closing by an outside touch goes through cancel, not onClick, so the listener is not
        // called in that case.
        setCanceledOnTouchOutside(true);
    }

    public OrderSelectCouponDialog(TYOrderPayAcitivity context, List<Content> list, OnOrderSelectCouponDialogListener listener) {
        super(context, R.style.manage_order_dialog);
        this.context = context;
        this.list = list;
        this.listener = listener;
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_select_coupon_dialog);
        initView();
    }

    private void initView() {
        cancelContainer = (LinearLayout)findViewById(R.id.dialog_cancel_container);
        cancelContainer.setOnClickListener(this);


        mListView = (PullRefreshListView)findViewById(R.id.pull_listview);

        mAdapter = new OrderSelectCouponDialogAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setCanRefresh(false);
        mListView.setCanLoadMore(false);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(this);

        // Every item must be a Coupon, because onItemClick casts the chosen item to Coupon.
        mAdapter.addItem(list);


    }




    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        dismiss();
        if (listener != null) {
            listener.onOrderSelectCouponDialog(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            // The clicked position is lowered by one before indexing the adapter, so list position
            // 1 yields adapter item 0.
            listener.onOrderSelectCouponDialog((Coupon) mAdapter.getItem(position-1));
        }
    }

    /**
     * Left empty because initView disables refresh and load-more.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onCannotLoadMore() {

    }

    public void setOnOrderSelectCouponDialogListener(
            OnOrderSelectCouponDialogListener listener) {
        this.listener = listener;
    }

    public interface OnOrderSelectCouponDialogListener {
         void onOrderSelectCouponDialog(Coupon coupon);
    }
}
