/*
 * Cropping screen that edits the bitmap shared through TransferUtil.toSave. bindView loads that
 * bitmap into a CropImageView and into mainBmp, and fills a horizontal tool list. Taps on the list
 * flip or rotate mainBmp or set the crop frame's aspect ratio. Apply writes the cropped result
 * back to TransferUtil.toSave and finishes with RESULT_OK; back finishes without setting a result.
 * setContentView must run before loadAd, bindView and setTypeface, because they look views up.
 */
package com.norrolor.sketch.art.editimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norrolor.sketch.art.editimage.adapter.CropperAdapter;
import com.norrolor.sketch.art.editimage.utilities.HorizontalListView;
import com.norrolor.sketch.art.editimage.utilities.TransferUtil;

public class Cropper extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener, Animation.AnimationListener {
	CropImageView cropImageView;
	HorizontalListView hrz;
	/**
	 * Working copy of the image; every flip or rotation replaces it with a new bitmap so it stays
	 * in step with the view.
	 */
	Bitmap mainBmp;
	Animation clockwise,zoomin;

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both loaded animations report here, but only the end of clockwise rotates; the end of
		// zoomin is ignored, so the chain stops.
		if (animation == clockwise) {
			Matrix matrix = new Matrix();
			cropImageView.rotateImage(90);
			matrix.postRotate(90);
			// Rotating by 90 swaps the dimensions: an 800x600 bitmap becomes 600x800.
			mainBmp = Bitmap.createBitmap(mainBmp, 0, 0, mainBmp.getWidth(), mainBmp.getHeight(), matrix, false);
			cropImageView.invalidate();
			cropImageView.startAnimation(zoomin);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	public void onClick(View view) {
		switch (view.getId()) {

			// Leaving here sets no result, so the caller gets the default canceled result and
			// TransferUtil.toSave is unchanged.
			case R.id.rlBackCropForCropping:
				finish();
				break;
			case R.id.rlApplyForCropping:
				// The crop replaces the shared bitmap before the result is set, so the caller can
				// read it once RESULT_OK arrives.
				TransferUtil.toSave = cropImageView.getCroppedImage();
			setResult(RESULT_OK);
			finish();
			break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cropping);
		loadAd();
		// Initiate Image Resources first.
		bindView();

		// Listeners for various components.
		addListener();


	}



	private void bindView() {
		cropImageView = (CropImageView) findViewById(R.id.imageviewcrop);
		// The view and mainBmp both start from the same shared bitmap.
		cropImageView.setImageBitmap(mainBmp = TransferUtil.toSave);
		hrz = (HorizontalListView) findViewById(R.id.croppedVw);
		hrz.setAdapter(new CropperAdapter(this));
		hrz.setDividerWidth(20);
	}

	/**
	 * Must run after bindView, because it needs hrz to have been assigned.
	 */
	private void addListener() {
		hrz.setOnItemClickListener(this);
		clockwise = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		clockwise.setAnimationListener(this);
		zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		zoomin.setAnimationListener(this);
		setTypeface();
	}


private void loadAd() {
	NativeExpressAdView nAd = (NativeExpressAdView)findViewById(R.id.adViewN);
	nAd.loadAd(new AdRequest.Builder().build());
}

	/**
	 * Positions 0 to 3 transform the image; positions 4 to 10 only change the crop frame's aspect
	 * rule. Any other position does nothing.
	 */
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		Matrix matrix = new Matrix();
		switch (position) {
			case 0:
				// Scaling y by -1 mirrors the image top to bottom; case 1 scales x instead and
				// mirrors it left to right. The new bitmap is then pushed to the view.
				matrix.preScale(1f, -1f);
				cropImageView.setImageBitmap(mainBmp = Bitmap.createBitmap(mainBmp, 0, 0, mainBmp.getWidth(), mainBmp.getHeight(), matrix, false));
				break;
			case 1:
				matrix.preScale(-1f, 1f);
				cropImageView.setImageBitmap(mainBmp = Bitmap.createBitmap(mainBmp, 0, 0, mainBmp.getWidth(), mainBmp.getHeight(), matrix, false));
				break;
			case 2:
				// The rotation cases rotate the view's image and mainBmp separately rather than
				// resetting the view's bitmap.
				cropImageView.rotateImage(-90);
				matrix.postRotate(-90);
			        mainBmp = Bitmap.createBitmap(mainBmp, 0, 0, mainBmp.getWidth(), mainBmp.getHeight(), matrix, false);
				break;
			case 3:
				cropImageView.rotateImage(90);
				matrix.postRotate(90);
			mainBmp = Bitmap.createBitmap(mainBmp, 0, 0, mainBmp.getWidth(), mainBmp.getHeight(), matrix, false);
				break;
			case 4:
				cropImageView.setFixedAspectRatio(true);
				// The ratio comes from the shared bitmap, not mainBmp. After a 90-degree rotation
				// an 800x600 source still gives 800:600.
				cropImageView.setAspectRatio(TransferUtil.toSave.getWidth(), TransferUtil.toSave.getHeight());
				break;
			case 5:
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(1, 1);
				break;
			case 6:
				// Frees the crop frame so it can take any ratio.
				cropImageView.setFixedAspectRatio(false);
				break;
			case 7:
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 5);
				break;
			case 8:
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 6);
				break;
			case 9:
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 3);
				break;
			case 10:
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(16, 9);
				break;
			default:
				break;
		}

	}

	/**
	 * Reads the font from the app assets each time this is called.
	 */
	void setTypeface() {
		Typeface fontName = Typeface.createFromAsset(getAssets(), "fonts/segoePrint.ttf");

		TextView mainTxt = (TextView) findViewById(R.id.tvMainForCroppingTv);
		mainTxt.setTypeface(fontName);
	}
}
