/*
 * Turns a picked content URI into a file path, and creates the empty file that a camera capture is
 * written into.
 */
package com.norrolor.sketch.art.editimage;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File paths for the pictures ImportPic hands to MainActivity.
 */
public class FileUtils {

	/**
	 * The file path of a picked content URI, read from MediaStore's DATA column; null when the
	 * provider has no such row or column.
	 */
	public static String getRealPathFromURI(Uri contentUri, Activity activity) {
		Cursor cursor = activity.getContentResolver().query(contentUri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return idx >= 0 && cursor.moveToFirst() ? cursor.getString(idx) : null;
		} finally {
			// Closes the cursor on every return, whether a path was found or not.
			cursor.close();
		}
	}

	/**
	 * A new, uniquely named .jpg file in the app's pictures folder for the camera to write into.
	 */
	public static File createTmpImageFile() throws IOException {
		String stamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
		// createTempFile puts random digits between prefix and suffix and creates the empty file,
		// so two calls in the same second still get different names.
		return File.createTempFile("IMG_" + stamp + "_", ".jpg", ImportPic.createFolders());
	}
}
