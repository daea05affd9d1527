/*
 * One static bitmap that both screens read and write.
 */
package com.norrolor.sketch.art.editimage.utilities;

import android.graphics.Bitmap;

/**
 * Hands the bitmap being edited between MainActivity and Cropper.
 */
public class TransferUtil {

	public static Bitmap toSave;
}
