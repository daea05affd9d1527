/*
 * Builds hue-rotation color filters. The degree value is clamped, converted to radians and
 * expanded into a 5x4 color matrix that rotates hue around a luminance axis; the one-argument form
 * wraps that matrix in a filter.
 */
package com.norrolor.sketch.art.editimage;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {


	/**
	 * Starts from an identity matrix, so the filter applies only the hue rotation.
	 */
	public static ColorFilter adjustHue(float value) {
		ColorMatrix cm = new ColorMatrix();
		adjustHue(cm, value);
		return new ColorMatrixColorFilter(cm);
	}
	// Rotates the hue by value degrees, clamped to [-180, 180].
	public static void adjustHue(ColorMatrix cm, float value) {
	    // Worked example: 90 stays 90 after clamping and becomes 90 / 180 * pi = pi/2 radians; 250
	    // is first clamped to 180, giving pi.
	    value = cleanValue(value, 180f) / 180f * (float) Math.PI;
	    // A zero angle leaves cm unchanged instead of concatenating an identity-equivalent matrix.
	    if (value != 0) {
	      float cosVal = (float) Math.cos(value);
	      float sinVal = (float) Math.sin(value);
	      // Red, green and blue luminance weights that the rotation matrix is built around.
	      float lumR = 0.213f;
	      float lumG = 0.715f;
	      float lumB = 0.072f;
	      float[] mat = new float[]
	      {
	         lumR + cosVal * (1 - lumR) + sinVal * (-lumR),lumG + cosVal * (-lumG) + sinVal * (-lumG),lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
	         lumR + cosVal * (-lumR) + sinVal * (0.143f),lumG + cosVal * (1 - lumG) + sinVal * (0.140f),lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
	         lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),lumG + cosVal * (-lumG) + sinVal * (lumG),lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
	         0f, 0f, 0f, 1f, 0f,
	         0f, 0f, 0f, 0f, 1f };
	      // postConcat applies the rotation after whatever transform cm already holds, so calls
	      // can be chained.
	      cm.postConcat(new ColorMatrix(mat));
	   }
	}
	protected static float cleanValue(float p_val, float p_limit) {
	    return Math.min(p_limit, Math.max(-p_limit, p_val));
	  }
}
