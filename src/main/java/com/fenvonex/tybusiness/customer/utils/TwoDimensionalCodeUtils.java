/*
 * Turns text into a QR code bitmap with ZXing: the encoder fills a 400 by 400 bit matrix, which is
 * copied into ARGB pixels.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class TwoDimensionalCodeUtils {

	private static final int SIZE = 400;

	/**
	 * The QR code of the text, black on white, 400 pixels square.
	 */
	public static Bitmap generateQRCode(String text) throws WriterException {
		// Encoding errors reach the caller as WriterException.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int[] pixels = new int[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// Pixels are stored row by row, so (x, y) sits at y * 400 + x; a set bit becomes
				// black.
				pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
	}
}
