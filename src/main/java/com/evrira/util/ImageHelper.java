package com.evrira.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bravobex.studio.record.FileSDCardHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.prilenix.biz.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Photos the user picks or takes: decoded to a size, saved under the app's folder on the SD card,
 * and the display options of the image loader.
 */
public class ImageHelper {

	private static final String PHOTO_DIR = "/prilenix/cache/photo/";

	/**
	 * Decodes the image at uri, halving it until it holds at most maxPixels pixels; null if it
	 * can't be read.
	 */
	public static Bitmap decodeBitmap(ContentResolver resolver, Uri uri, int maxPixels) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int sample = 1;
			while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A new file path for the camera to write a photo to; its folder is made.
	 */
	public static String createUrl() {
		String path = PHOTO_DIR + System.currentTimeMillis() + ".jpg";
		FileSDCardHandler sd = FileSDCardHandler.getInstance();
		sd.checkParentExsit(path, true);
		return sd.getRootPath() + path;
	}

	/**
	 * Saves the bitmap as a JPEG and returns its path, or null if it can't be written.
	 */
	public static String saveImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		String path = PHOTO_DIR + System.currentTimeMillis() + ".jpg";
		FileSDCardHandler sd = FileSDCardHandler.getInstance();
		return sd.write(path, out.toByteArray()) ? sd.getRootPath() + path : null;
	}

	/**
	 * Cached display options showing the default image of the kind (1 person, 2 card front,
	 * 3 card back, 4 activity, 5 business; other values a plain default) while loading, for an
	 * empty url and on failure, fading the image in over fadeMillis.
	 */
	public static DisplayImageOptions initImageOptions(Context context, int kind, int fadeMillis) {
		int image;
		switch (kind) {
		case 1:
			image = R.drawable.default_avatar;
			break;
		case 2:
			image = R.drawable.front_default;
			break;
		case 3:
			image = R.drawable.back_default;
			break;
		case 5:
			image = R.drawable.busslogo;
			break;
		default:
			image = R.drawable.default_image;
			break;
		}
		return new DisplayImageOptions.Builder()
				.showStubImage(image)
				.showImageForEmptyUri(image)
				.showImageOnFail(image)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new FadeInBitmapDisplayer(fadeMillis))
				.build();
	}
}
