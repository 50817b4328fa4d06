/*
 * A single-button dialog that dismisses itself and, when the copy button is tapped, calls back the
 * listener given at construction. Only the constructor taking an OnCopyListener sets the listener
 * and the manage_order_dialog style. The other two leave the listener null, so a tap merely closes
 * the dialog.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prilenix.biz.R;

//复制dialog
public class CopyAndPasteDialog extends Dialog implements View.OnClickListener {

  private Context context;
  private Button copyBtn;

  private OnCopyListener mListener;

  public CopyAndPasteDialog(Context context) {
    super(context);
    this.context = context;
  }

  public CopyAndPasteDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  public CopyAndPasteDialog(Context context, OnCopyListener mListener) {
    super(context, R.style.manage_order_dialog);
    this.context = context;
    this.mListener = mListener;
  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.copy_and_paste_dialog);
    initView();
  }

  /**
   * The views exist only after setContentView in onCreate, so this must run there; touches outside
   * the dialog also cancel it.
   */
  private void initView() {
    copyBtn = (Button) findViewById(R.id.dialog_copy);
    copyBtn.setOnClickListener(this);
    setCanceledOnTouchOutside(true);
  }

  @Override
  public void onClick(View v) {

    // The dialog is dismissed before the switch, so it closes even when no listener is set, and
    // the callback runs after dismissal has begun.
    dismiss();
    switch (v.getId()) {
      case R.id.dialog_copy:
        if (mListener != null) {
          mListener.onCopyClick(v);
        }
        break;

      default:
        break;
    }
  }

  public interface OnCopyListener {
    public void onCopyClick(View view);
  }
}
