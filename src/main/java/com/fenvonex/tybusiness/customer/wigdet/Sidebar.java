/*
 * Draws the 27 index letters in equal vertical slots and maps a touch's Y to the slot under it.
 * selectLetter then looks for a section of the list's adapter whose string form equals that letter
 * and scrolls the list to that section's first row.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * An index bar of the letters A to Z and #. Touching a letter moves the list set with
 * setListView to that letter's section, when its adapter is a SectionIndexer.
 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView mListView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float slot = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at the slot's bottom, less half the room the text leaves over.
			// With a 20 px slot and 12 px text, the first letter's baseline is 20 - 4 = 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * (i + 1) - (slot - mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			int index = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
			// Clamps touches above or below the bar to A or #.
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			selectLetter(LETTERS[index]);
		}
		// Consuming every event keeps MOVE events coming while the finger drags along the bar.
		return true;
	}

	private void selectLetter(String letter) {
		if (mListView == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// A ListView with header or footer views wraps its adapter, so the indexer is looked
			// for inside the wrapper.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int i = 0; sections != null && i < sections.length; i++) {
			if (letter.equals(String.valueOf(sections[i]))) {
				// Section positions count from the wrapped adapter's first row, so the header
				// count is added back.
				mListView.setSelection(indexer.getPositionForSection(i) + mListView.getHeaderViewsCount());
				return;
			}
		}
	}
}
