package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture for the backgrounds behind a member's avatar.
 */
public class ImageViewFuzzyEffectUtil {

	/**
	 * A copy of the bitmap blurred with a box of the given radius, run across then down.
	 */
	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		blur(pixels, out, w, h, radius, 1, w);
		blur(out, pixels, h, w, radius, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with the radius pixels on either side along one direction: lines of
	 * length len, step apart inside a line, lineStep apart from line to line.
	 */
	private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			// sums of the channels over the window [i - radius, i + radius], moved one pixel a time
			int a = 0, r = 0, g = 0, b = 0, n = 0;
			for (int k = 0; k <= Math.min(len - 1, radius); k++) {
				int p = in[base + k * step];
				a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
				if (i + radius + 1 < len) {
					int p = in[base + (i + radius + 1) * step];
					a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
				}
				if (i - radius >= 0) {
					int p = in[base + (i - radius) * step];
					a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff; n--;
				}
			}
		}
	}
}
