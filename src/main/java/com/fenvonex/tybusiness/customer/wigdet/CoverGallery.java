package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

/**
 * Gallery that tilts each child around the Y axis by how far its center is from the gallery's
 * center. Every constructor turns on static transformations so that getChildStaticTransformation
 * is called for each child.
 */
public class CoverGallery extends Gallery {
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 50;
	private int mMaxZoom = -200;

	private int mCoveflowCenter;
	private boolean mAlphaMode = true;
	private boolean mCircleMode = false;

	// **********************************************************************************
	/** Public Preferential and static methods */

	/**
	 * @return the maxRotationAngle
	 */
	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	/**
	 * @param maxRotationAngle
	 *            the maxRotationAngle to set
	 */
	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	/**
	 * @return the mCircleMode
	 */
	public boolean getCircleMode() {
		return mCircleMode;
	}

	/**
	 * @param isCircle
	 *            the mCircleMode to set
	 */
	public void setCircleMode(boolean isCircle) {
		mCircleMode = isCircle;
	}

	/**
	 * @return getAlphaMode
	 */
	public boolean getAlphaMode() {
		return mAlphaMode;
	}

	/**
	 * @param isAlpha
	 *            Whether to set alpha
	 */
	public void setAlphaMode(boolean isAlpha) {
		mAlphaMode = isAlpha;
	}

	/**
	 * @return the miaxZoom
	 */
	public int getMaxZoom() {
		return mMaxZoom;
	}

	/**
	 * @param maxZoom
	 *            the miaxZoom to set
	 */
	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	// **********************************************************************************
	/** private preferential and static methods */

	/**
	 * Returns the center position of the class
	 * 
	 * @return returncenter position
	 */
	private int getCenterOfCoverGallery() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	/**
	 * Returns the horizontal center position of the given view
	 */
	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	// **********************************************************************************
	/** Public Methods */

	public CoverGallery(Context context) {
		super(context);
		// Without this the Gallery never asks for per-child transformations, and children draw
		// flat.
		this.setStaticTransformationsEnabled(true);
	}

	public CoverGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	// **********************************************************************************
	/** Heavy overrides */

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childCenter = getCenterOfView(child);
		// Gets the width of this control
		final int childWidth = child.getWidth();
		// Clear the Transformation, set to default state, back during display
		t.clear();
		// Only the matrix of the transformation affects the visual image
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (childCenter == mCoveflowCenter) {
			transformImageBitmap(child, t, 0, 0);
		} else {
			// The angle scales with the offset measured in child widths. For example, an offset of
			// 150 px with a 300 px child and a maximum of 50 gives 25 degrees; one full child
			// width away gives the maximum angle.
			int rotationAngle = (int) ((mCoveflowCenter - childCenter)
					/ (float) childWidth * mMaxRotationAngle);
			// The last argument is integer division, so it counts whole child widths of offset. It
			// is guarded against a zero width here.
			transformImageBitmap(
					child,
					t,
					rotationAngle,
					(int) Math.floor((mCoveflowCenter - childCenter)
							/ (childWidth == 0 ? 1 : childWidth)));
		}
		return true;
	}

	// Notification control structure is changed in size, the size of the
	// control when displaying the new changes, this method is triggered
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The center depends on width and padding, so it is recomputed on every size change. It
		// stays 0 until the first size change.
		mCoveflowCenter = getCenterOfCoverGallery();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	// **********************************************************************************
	/** MyMethod */

	private void transformImageBitmap(View child, Transformation t,
			int rotationAngle, int d) {
		// Save the current state of Camera
		mCamera.save();

		final Matrix imageMatrix = t.getMatrix();
		// Gets the width of the control
		final int imageWidth = child.getWidth();

		float centerD = getCenterOfView(child); // 获取控件中心.
		float coverflow_c = mCoveflowCenter; // 获取coverflow中心.

		float dDelta = coverflow_c - centerD;// 获取控件中心和coverflow中心差值
		// The distance as a percentage of the child width. For example, dDelta 150 with width 300
		// gives i = 50 and transD = -50.
		int i = (int) (100 * dDelta / imageWidth);
		int transD = -i; // 默认的偏移量
		// If the rotation Angle is negative, rotated to the left
		if (rotationAngle < 0) {
			mCamera.translate(transD, 0.0f, 0.0f);
			mCamera.rotateY(-rotationAngle);
		} // if
		// If the angle of rotation is positive, turn the right
		else if (rotationAngle > 0) {
			// Degrees to radians using 3.14 for pi. At 30 degrees and width 200, tz is about 100
			// and tx is about 26 plus transD.
			double dAngel = rotationAngle * 3.14f / 180.0f;
			int tz = (int) (imageWidth * Math.sin(dAngel));
			int tx = (int) (imageWidth - imageWidth * Math.cos(dAngel))
					+ transD;
			mCamera.translate(tx, 0.0f, tz);
			mCamera.rotateY(-rotationAngle);
		} // else
		// If the angle of rotation is 0, turn screen display
		else {
			mCamera.rotateY(0.0f);
		} // else

		// The matrix is written into t before restore, so camera moves never carry over from one
		// child to the next.
		mCamera.getMatrix(imageMatrix);
		mCamera.restore();
	}

	// **********************************************************************************
	// Children in the second half are drawn in reverse order
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Get the currently selected item ID
		long selectedId = getSelectedItemId();
		// Get the currently selected item location
		int selectPos = getSelectedItemPosition();
		// The first half is drawn in order and the rest from the far end inward, so the middle
		// child is drawn last and sits on top. With 5 children the order is 0, 1, 4, 3, 2.
		if (i < childCount / 2) {
			return i;
		} else {
			return childCount - i - 1 + childCount / 2;
		}
	}

}
