package com.fenvonex.tybusiness.customer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Shrinks photos before upload: to at most 800x480 pixels, then to at most 100 KB of JPEG.
 */
public class ImageCompressUtils {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;
	private static final int MAX_KB = 100;

	/**
	 * Decodes the file, sampled down to fit 800x480, then compressed.
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_WIDTH && options.outHeight / sample > MAX_HEIGHT
				|| options.outWidth / sample > MAX_HEIGHT || options.outHeight / sample > MAX_HEIGHT) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return compressImage(BitmapFactory.decodeFile(path, options));
	}

	/**
	 * Lowers the JPEG quality in steps of 10 until the image takes at most 100 KB.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > MAX_KB && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}
}
