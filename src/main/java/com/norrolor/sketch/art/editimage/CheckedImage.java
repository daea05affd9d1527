/*
 * Holds one selectable entry for an image grid: a checked flag and a file path that serves as the
 * entry's id. It can also ask an image loader to show that file in a rounded image view.
 */
package com.norrolor.sketch.art.editimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CheckedImage {
	private boolean mChecked = false;
	private Bitmap mBitmap = null;
	private String mBitmapId;
	
	public CheckedImage(boolean checked, String bitmapId) {
		super();
		this.mChecked = checked;
		this.mBitmapId = bitmapId;
	}

	public boolean getChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		this.mChecked = checked;
	}

	public String getBitmapId() {
		return mBitmapId;
	}

	public void setBitmapId(String bitmapId) {
		this.mBitmapId = bitmapId;
	}

	public Bitmap getBitmap(Context context, RoundedImageView img,ImageLoader loader) {
		if (mBitmap == null) {
			loader.displayImage("file://" + mBitmapId, img);
		}
		return mBitmap;
	}

}
