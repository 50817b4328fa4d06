package com.nostra13.universalimageloader.core.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Stands in for the image loader fork's CircleBitmapDisplayer (UIL 1.8.6 has none): shows the
 * bitmap cropped to the largest centred circle.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	public CircleBitmapDisplayer(Context context) {
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Canvas canvas = new Canvas(circle);
		canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		paint.setShader(shader);
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
		imageView.setImageBitmap(circle);
		return circle;
	}
}
