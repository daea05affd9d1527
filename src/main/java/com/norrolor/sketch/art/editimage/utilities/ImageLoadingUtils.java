/*
 * Passes the request straight to MainActivity.calculateInSampleSize, so every caller gets the same
 * sample size.
 */
package com.norrolor.sketch.art.editimage.utilities;

import android.graphics.BitmapFactory;

import com.norrolor.sketch.art.editimage.MainActivity;

/**
 * Sample size rule for decoding images downscaled.
 */
public class ImageLoadingUtils {

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		return MainActivity.calculateInSampleSize(options, reqWidth, reqHeight);
	}
}
