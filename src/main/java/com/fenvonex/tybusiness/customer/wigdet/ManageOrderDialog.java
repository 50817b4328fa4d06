/*
 * Builds a confirmation dialog with a title, an editable text field, an optional checkbox row and
 * an optional description. All of these come from the eight-argument constructor and are bound to
 * views in onCreate. Both buttons close the dialog, hide the soft keyboard and report to one
 * listener. The listener gets the live EditText and the checkbox state, so the caller reads the
 * typed text itself and tells the buttons apart by view id.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.prilenix.biz.R;

public class ManageOrderDialog extends Dialog implements View.OnClickListener {
    private Button bt_ok, bt_cancle;

    private TextView mTextTitle;
    
    private LinearLayout mCheckLayout;
    private CheckBox mCheckBox;
    private TextView mCheckText;
    
    private LinearLayout descLayout;
    private TextView descText;

    private TextView mEditRemark;
    private EditText mEditText;

    private OnManageOrderClickListener mListener;

    private String title;
    private String message;
    // EditText提示
    private String editRemark;
    // CheckBox文本
    private String checkText;
    /**
     * Boxed, and initView unboxes it, so it must hold a value before the dialog is created. Only
     * the eight-argument constructor assigns it; the shorter constructors also leave the text
     * fields null.
     */
    private Boolean isCheckAble;
    
    private String desc;
    
    private Context context;

    public interface OnManageOrderClickListener {
        public void onManageOrderClick(View view, EditText editText, boolean isChecked);
    }

    public ManageOrderDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ManageOrderDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ManageOrderDialog(Context context, String title, String message, String editRemark,
            boolean isCheckAble, String checkText, String desc, OnManageOrderClickListener listener) {
        // Always uses the manage_order_dialog style, while the other constructors use the caller's
        // theme or the default.
        super(context, R.style.manage_order_dialog);
        this.context = context;
        this.mListener = listener;
        this.title = title;
        this.message = message;
        this.editRemark = editRemark;
        this.isCheckAble = isCheckAble;
        this.checkText = checkText;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after setContentView, which is why binding happens here and not in
        // the constructor.
        setContentView(R.layout.manage_order_dialog);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        mTextTitle = ((TextView) findViewById(R.id.dialog_title));
        mEditText = ((EditText) findViewById(R.id.dialog_edit));
        mEditRemark = ((TextView) findViewById(R.id.edit_text_remark));
        mCheckLayout = (LinearLayout) findViewById(R.id.check_layout);
        mCheckBox = ((CheckBox) findViewById(R.id.checkBox));
        mCheckText = ((TextView) findViewById(R.id.check_text));
        descLayout = (LinearLayout) findViewById(R.id.desc_layout);
        descText = (TextView) findViewById(R.id.desc_text);
        bt_ok = (Button) findViewById(R.id.dialog_ok);
        bt_cancle = (Button) findViewById(R.id.dialog_cancle);

        // 初始化显示的数据
        mTextTitle.setText(title);
        mEditText.setText(message);
        mEditRemark.setText(editRemark);
        mCheckText.setText(checkText);
        // A null or empty title hides the title view entirely, rather than showing a blank line.
        if (TextUtils.isEmpty(title)) {
            mTextTitle.setVisibility(View.GONE);
        } else {
            mTextTitle.setVisibility(View.VISIBLE);
        }
        // In checkbox mode the text field takes digits only and at most five characters, so 99999
        // is the largest value that fits.
        if (isCheckAble) {
            mCheckLayout.setVisibility(View.VISIBLE);
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
        } else {
            mCheckLayout.setVisibility(View.GONE);
        }
        
        // The description row shows only for non-empty text, so a null or empty desc hides the
        // whole row.
        if(!TextUtils.isEmpty(desc)){
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }else{
            descLayout.setVisibility(View.GONE);
        }
        

        /**
         * 设置监听
         */
        bt_ok.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed and the keyboard hidden before the callback runs, so the dialog
        // is already closing by the time the listener reads the EditText.
        this.dismiss();
        EditUtil.hideMethod(context, mEditText);
        // OK and cancel take the same path; the listener gets the clicked view so it can tell them
        // apart.
        if (v.getId() == R.id.dialog_ok || v.getId() == R.id.dialog_cancle) {
            if (mListener != null) {
                mListener.onManageOrderClick(v, mEditText, mCheckBox.isChecked());
            }
        }
    }
}
