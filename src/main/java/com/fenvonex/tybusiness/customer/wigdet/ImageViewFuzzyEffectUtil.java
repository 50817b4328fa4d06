package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a photo into the frosted backdrop shown behind a user's avatar.
 */
public class ImageViewFuzzyEffectUtil {

	/**
	 * Returns a blurred copy; the given bitmap is left as it is. A box blur of the radius runs along
	 * the rows and then down the columns, twice, which comes close to a Gaussian blur. A radius
	 * below 1 returns the copy unblurred.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			blurRows(pix, tmp, w, h, radius);
			blurRows(tmp, pix, h, w, radius);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel of a row with the radius pixels on either side (the edge pixel repeats
	 * past the ends) and writes the rows transposed, so the next call blurs the columns.
	 */
	private static void blurRows(int[] src, int[] dst, int w, int h, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = src[row + Math.min(Math.max(i, 0), w - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int out = src[row + Math.max(x - radius, 0)];
				int in = src[row + Math.min(x + radius + 1, w - 1)];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
