/*
 * Draws a centered row of round dots, one per page, painting the dot at the active index white and
 * the others gray. setDotCount and setActiveDot change that state and ask for a new measure or a
 * redraw. Measuring and drawing use the same width formula.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the active one highlighted.
 */
public class PageIndicator extends View {

	private int mDotCount;
	private int mActiveDot;
	private final float mRadius;
	private final float mSpacing;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpacing = 8 * density;
	}

	public void setDotCount(int count) {
		mDotCount = count;
		requestLayout();
		invalidate();
	}

	public void setActiveDot(int index) {
		mActiveDot = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot is 2*radius wide, with spacing only between dots. At density 1, three dots give
		// 3*6 + 2*8 = 34 px plus padding. Zero dots give 0, because max clamps the gap count.
		int width = (int) (mDotCount * 2 * mRadius + Math.max(0, mDotCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = mDotCount * 2 * mRadius + Math.max(0, mDotCount - 1) * mSpacing;
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mDotCount; i++) {
			mPaint.setColor(i == mActiveDot ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpacing;
		}
	}
}
