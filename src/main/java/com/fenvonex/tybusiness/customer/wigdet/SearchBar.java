/*
 * Composite search field: it inflates a layout holding a query EditText, a clear button and a
 * search button, and keeps their visibility in step with the text on every change. Each text
 * change is first passed to the optional onChangeListener. The buttons and the left search icon
 * are then switched depending on whether text is present and on mSearchMode. Clear empties the
 * text, which runs the same watcher path again, and hides the keyboard; search hides the keyboard
 * and hands the current text to onSearch. The keyboard code casts the construction Context to
 * Activity, so the view must be built with an Activity context.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.prilenix.biz.R;

/**
 * SearchBar
 * 
 *
 */
@SuppressLint("NewApi")
public class SearchBar  extends RelativeLayout{

	protected static final String TAG = SearchBar.class.getSimpleName();
	private InputMethodManager inputMethodManager;
	private ImageButton clearSearch;
	private EditText query;
	private ImageButton btnSearch;
	private Context mContext;
	onChangeListener mListener;
	/**
	 * Read on every text change: 1 keeps the search icon and hides the search button while text is
	 * present; any other value shows the search button instead.
	 */
	private int mSearchMode = 0;
	private Drawable mDrawable;
	
	public SearchBar(Context context) {
		super(context);
		mContext = context;
		init(); 
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	void init() {
		// init globalSearch View
		inflate(mContext, R.layout.search_bar, this);

		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// search mode
		mDrawable =  getResources().getDrawable(R.drawable.search_bar_icon_normal);
		// The icon is drawn at 4/5 of its minimum size, so a 50×40 px drawable gets bounds of
		// 40×32. setCompoundDrawables draws only within the bounds set here.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth()*4/5, mDrawable.getMinimumHeight()*4/5);
		
		// search query
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		btnSearch = (ImageButton) findViewById(R.id.search);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(mListener !=null){
					mListener.onTextChanged(s);
				}
				if (s.length() > 0) {
					// Clear the search key
					clearSearch.setVisibility(View.VISIBLE);
					if(mSearchMode == 1){
						btnSearch.setVisibility(View.GONE);
						query.setCompoundDrawables(mDrawable,null,null, null);
					}else{
						btnSearch.setVisibility(View.VISIBLE);
						query.setCompoundDrawables(null, null, null, null);
					}	
				} else {
					// Clear search text
					clearSearch.setVisibility(View.INVISIBLE);
					btnSearch.setVisibility(View.GONE);
					query.setCompoundDrawables(mDrawable, null, null, null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing fires onTextChanged with an empty sequence, which hides both buttons
				// and restores the icon.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideSoftKeyboard();
				if(mListener !=null){
					String text = query.getText().toString();
					mListener.onSearch(text);
				}
			}
		});
	}
	
	public void setOnClickListener(View.OnClickListener l){
		super.setOnClickListener(l);
		// Also marks the query non-focusable, so a tap runs the listener instead of starting text
		// entry.
		query.setOnClickListener(l);
		query.setFocusable(false);
	}

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Skips hiding when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, and
		// does nothing when no view has focus.
		if (((Activity) mContext).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (((Activity) mContext).getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(((Activity) mContext)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void setOnChangeListener(onChangeListener listener){
		this.mListener = listener;
	}

	public void setHint(String hint){
		query.setHint(hint);
	}
	
	public void seSearchMode(int model){
		this.mSearchMode = model;
	}
	
	public interface onChangeListener{
		void onTextChanged(CharSequence s);
		void onSearch(CharSequence s);
	}
	
	public EditText getEditText(){
		return query;
	}
	
}
