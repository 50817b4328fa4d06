/*
 * Two-button toggle in which the disabled button marks the selected side: index 0 disables the
 * left button and any other index disables the right. A click flips mSelected between 0 and 1 and
 * applies the enabled states again. It then notifies the change listener with the clicked button,
 * and after that the outer click listener with this view.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prilenix.biz.R;

public class SwitchView extends RelativeLayout implements View.OnClickListener {
	public interface OnSwichChangeListener{
		void onChange(View v,int index);
	}
	View.OnClickListener mClickListener;
	Button mSwitchLeft,mSwitchRight;
	/**
	 * Starts at 0, which matches the left-disabled state set in init.
	 */
	private int mSelected;
	private OnSwichChangeListener mOnChangeListener;
	
	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwitchView(Context context) {
		super(context);
		init(context);
	}

	public void setOnClickListener(View.OnClickListener l){
		this.mClickListener = l;
		// Kept so that onClick can pass button taps on, since the buttons handle their own clicks.
		super.setOnClickListener(l);
	}
	
	private void init(Context context){
		inflate(context,R.layout.wigdet_switch, this);
		mSwitchLeft = (Button )findViewById(R.id.switch_left);
		mSwitchRight =(Button )findViewById(R.id.switch_right);
		mSwitchLeft.setOnClickListener(this);
		mSwitchLeft.setEnabled(false);
		mSwitchRight.setOnClickListener(this);
		mSwitchRight.setEnabled(true);
	}
	
	public void setOnChangeListener(OnSwichChangeListener listener){
		mOnChangeListener = listener;
	}
	
	public void setCurrentState(int index ){
		mSelected = index;
		// Any non-zero index selects the right side but is stored as given, so after
		// setCurrentState(2) one click flips it to 0.
		switch(index){
		case 0:
			mSwitchLeft.setEnabled(false);
			mSwitchRight.setEnabled(true);
			break;
		default:
			mSwitchLeft.setEnabled(true);
			mSwitchRight.setEnabled(false);
			break;
		}
	}
	
	public void setTitle(String left,String right){
		mSwitchLeft.setText(left);
		mSwitchRight.setText(right);
	}
	
	@Override
	public void onClick(View v) {
		if(mSelected ==0){
			mSelected = 1;
		} else {
			mSelected =0;
		}
		setCurrentState(mSelected);
		if(mOnChangeListener!=null){
			mOnChangeListener.onChange(v, mSelected);
		}
		if(mClickListener != null){
			mClickListener.onClick(this);
		}
	}

	public int getCurrentState(){
		return mSelected;
	}
}
