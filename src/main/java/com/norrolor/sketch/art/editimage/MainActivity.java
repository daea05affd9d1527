/*
 * Decodes a downscaled copy of the picture named by the IMAGE_PATH intent extra. The user can turn
 * it into a sketch-style image or adjust hue, sharpness, saturation, lightness and contrast, then
 * write the result as a PNG. The decoded photo in bmp is the source of every sketch effect. Each
 * result is shown and copied into toSave, which is what gets saved, and into bmpCopy, the base
 * each slider works from. A released slider previews into onSeek, and Apply copies that preview
 * into both fields; one shared slide-down animation closes sliders, opens the queued one or swaps
 * the bottom list.
 */
package com.norrolor.sketch.art.editimage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norrolor.sketch.art.editimage.adapter.AdjustmentAdapter;
import com.norrolor.sketch.art.editimage.adapter.SketchAdapter;
import com.norrolor.sketch.art.editimage.utilities.HorizontalListView;
import com.norrolor.sketch.art.editimage.utilities.ImageLoadingUtils;
import com.norrolor.sketch.art.editimage.utilities.TransferUtil;

import filters.Effects;
import filters.SmartBlurFilter;
import filters.Snippet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Handles seek-bar drags, bottom-list taps, view clicks and animation ends itself, so these
 * callbacks all run on the UI thread; only pos and oilPaint are also touched by a worker thread.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity extends Activity implements OnSeekBarChangeListener,
		OnItemClickListener, OnClickListener, AnimationListener {

	/**
	 * The container whose drawing cache supplies the hue preview, since hue is applied only as a
	 * color filter on the view and never to a bitmap's pixels.
	 */
	RelativeLayout mImageLayout;
	ImageView imageView;
	/**
	 * tempSeekbar holds the slider to open once the visible one has finished sliding down, or null
	 * when none is waiting.
	 */
	SeekBar lightnessSeekbar, saturationSeekbar, hueSeekbar, contrastSeekbar,
			sharpnessSeekbar, tempSeekbar;
	/**
	 * Shown with a horizontal bar only while the user waits for the oil-paint result of list
	 * position 8.
	 */
	ProgressDialog progressDialog;
	/**
	 * bmp is the decoded photo and is not reassigned after loading; toSave stays null until an
	 * effect, a crop or Apply produces something to save; onSeek holds the latest slider preview;
	 * temp is scratch space for the oil-paint thread, and oilPaint is that thread's finished
	 * result.
	 */
	Bitmap bmp, toSave, bmpCopy, temp, onSeek, oilPaint;
	/**
	 * Overlay drawables scaled to the photo's size at load time; sketch positions 9, 10 and 11
	 * blend in sixth, and position 12 blends in cross.
	 */
	Bitmap cross, sixth;
	/**
	 * Both animation objects are shared by the bottom list and every slider, so the handler cannot
	 * tell from the animation alone which view finished.
	 */
	Animation slideUp, slideDown;
	LinearLayout nextRL, applyRL;
	HorizontalListView hrz;
	/**
	 * Request code for the crop screen, checked in onActivityResult.
	 */
	public static final int CROP = 1;
	/**
	 * Set to 101 just before the post-save ad; the ad listener uses it to decide that closing the
	 * ad opens the saved-images screen.
	 */
	public int id;
	
	int turn;// 0 shows the sketch effects, 1 the adjustments
	ImageLoadingUtils utils;
	Context mContext;
	/**
	 * Loaded once in loadAd; SaveImage shows it only if its load has completed, otherwise it goes
	 * straight to the saved-images screen.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_xml);
		// The views are bound first, because addListener and init both use them. init starts
		// loading the image.
		bindView();
		addListener();
		init();
		// Runs after setContentView because it looks up the native ad view in the layout.
		loadAd();
	}

	/**
	 * Requests both ads when the screen opens; the interstitial is shown only later, after a
	 * successful save, and only if its load has completed by then.
	 */
	private void loadAd() {
		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adViewN);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		// Create ad request.
		AdRequest interstitialRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(interstitialRequest);
		// The listener reacts only to closing, so a load that never completes simply keeps
		// isLoaded false, and SaveImage skips the ad.
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// Only id 101, set after a successful save, leads anywhere; closing the ad in any
				// other state leaves the user in the editor.
				switch (id) {
				case 101:
					loadDispImages();
					break;
				default:
					break;
				}
			}

		});

	}

	/**
	 * mContext must be assigned before execute, because the task's onPreExecute runs inside
	 * execute and builds its dialog from mContext. The same method also prepares the dialog used
	 * while waiting for the oil-paint result.
	 */
	private void init() {
		mContext = this;
		slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		slideDown.setAnimationListener(this);
		slideUp.setAnimationListener(this);
		// The extra is passed on unchanged; getRealPathFromURI inside the task turns it into a
		// file path before decoding.
		String path = getIntent().getStringExtra("IMAGE_PATH");
		new ImageCompressionAsyncTask(true).execute(path);
		Log.d("check", "" + new File(path).length());
		// Not cancelable, so the user cannot dismiss the wait; only smartBlurRunnable closes this
		// dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Applying Effect:");
		progressDialog.setMessage("Please Wait....");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		setTypeface();
	}

	/**
	 * The bottom list starts with the sketch adapter, matching turn's initial value of 0, and
	 * reports its item taps to this activity.
	 */
	private void bindView() {
		mImageLayout = (RelativeLayout) findViewById(R.id.rlImageLayoutForMainXml);
		imageView = (ImageView) findViewById(R.id.ivMainForMainXml);
		lightnessSeekbar = (SeekBar) findViewById(R.id.sbLighteningForMainXml);
		saturationSeekbar = (SeekBar) findViewById(R.id.sbSaturationForMainXml);
		hueSeekbar = (SeekBar) findViewById(R.id.sbHueForMainXml);
		contrastSeekbar = (SeekBar) findViewById(R.id.sbContrastForMainXml);
		sharpnessSeekbar = (SeekBar) findViewById(R.id.sbSharpnessForMainXml);
		hrz = (HorizontalListView) findViewById(R.id.bottomHrz);
		hrz.setDividerWidth(10);
		hrz.setAdapter(new SketchAdapter(this));
		hrz.setOnItemClickListener(this);
		nextRL = (LinearLayout) findViewById(R.id.rlNextForMainXml);
		applyRL = (LinearLayout) findViewById(R.id.rlApplyForMainXml);
	}

	/**
	 * Every slider reports to this activity; the adjustment math runs only on release, in
	 * onStopTrackingTouch.
	 */
	private void addListener() {
		lightnessSeekbar.setOnSeekBarChangeListener(this);
		saturationSeekbar.setOnSeekBarChangeListener(this);
		hueSeekbar.setOnSeekBarChangeListener(this);
		contrastSeekbar.setOnSeekBarChangeListener(this);
		sharpnessSeekbar.setOnSeekBarChangeListener(this);
	}

	// Anim
	@Override
	public void onAnimationEnd(Animation animation) {

		// Only slide-down ends do work; the adapter type and which slider is visible decide
		// whether a slider or the list just finished.
		if (animation == slideDown) {
			if (hrz.getAdapter().getClass() == AdjustmentAdapter.class) {
				// A slider has just slid down, and the first visible one in this order is hidden
				// now, because a view animation leaves visibility unchanged.
				if (hueSeekbar.getVisibility() == View.VISIBLE
						|| sharpnessSeekbar.getVisibility() == View.VISIBLE
						|| saturationSeekbar.getVisibility() == View.VISIBLE
						|| lightnessSeekbar.getVisibility() == View.VISIBLE
						|| contrastSeekbar.getVisibility() == View.VISIBLE) {

					if (hueSeekbar.getVisibility() == View.VISIBLE)
						hueSeekbar.setVisibility(View.INVISIBLE);
					else if (sharpnessSeekbar.getVisibility() == View.VISIBLE)
						sharpnessSeekbar.setVisibility(View.INVISIBLE);
					else if (saturationSeekbar.getVisibility() == View.VISIBLE)
						saturationSeekbar.setVisibility(View.INVISIBLE);
					else if (lightnessSeekbar.getVisibility() == View.VISIBLE)
						lightnessSeekbar.setVisibility(View.INVISIBLE);
					else if (contrastSeekbar.getVisibility() == View.VISIBLE)
						contrastSeekbar.setVisibility(View.INVISIBLE);

					// A slider queued by onItemClick opens now at its neutral value: hue 180,
					// sharpness 0 and the others 50. tempSeekbar stays set afterwards; a later tap
					// on the same item while that slider shows clears it.
					if (tempSeekbar != null) {
						if (tempSeekbar.equals(hueSeekbar)) {
							if (tempSeekbar != sharpnessSeekbar)
								tempSeekbar.setProgress(180);
						} else if (tempSeekbar.equals(sharpnessSeekbar)) {
							tempSeekbar.setProgress(0);
						} else if (tempSeekbar.equals(saturationSeekbar)) {
							if (tempSeekbar != sharpnessSeekbar)
								tempSeekbar.setProgress(50);
						} else if (tempSeekbar.equals(lightnessSeekbar)) {
							if (tempSeekbar != sharpnessSeekbar)
								tempSeekbar.setProgress(50);
						} else if (tempSeekbar.equals(contrastSeekbar)) {
							if (tempSeekbar != sharpnessSeekbar)
								tempSeekbar.setProgress(50);
						} else {
							if (tempSeekbar != sharpnessSeekbar)
								tempSeekbar.setProgress(50);
						}

						// Opened with slideUp, whose end triggers nothing, so the chain stops here
						// until the next slide-down.
						tempSeekbar.setVisibility(View.VISIBLE);
						tempSeekbar.startAnimation(slideUp);
					}
				}
			} else if (hrz.getAdapter().getClass() == SketchAdapter.class) {
				// The list itself slid down after the adjustment toggle; with turn 1, the
				// adjustment list replaces the sketch list and slides back up.
				if (turn == 1) {
					hrz.setAdapter(new AdjustmentAdapter(MainActivity.this));
					hrz.startAnimation(slideUp);
				}
			}

			// Checked after the swap above, which needs turn 1, so both branches never fire
			// together; with turn 0, set by the toggle or by back, the sketch list returns.
			if (hrz.getAdapter().getClass() == AdjustmentAdapter.class) {

				if (turn == 0) {
					hrz.setAdapter(new SketchAdapter(MainActivity.this));
					hrz.startAnimation(slideUp);
				}
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Set to 0 under the activity's lock when position 8 is tapped before the oil-paint result
	 * exists; smartBlurRunnable checks and clears it under the same lock.
	 */
	int pos = -1;

	/**
	 * The long id parameter hides the field id inside this method; the field is not touched here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adjustment list positions: 1 sharpness, 2 saturation, 3 lightness, 4 contrast, 5 crop,
		// and anything else hue.
		if (hrz.getAdapter().getClass() == AdjustmentAdapter.class) {

			switch (position) {

			case 1:
				// Sets the view's filter to the fixed adjustHue(180) filter also used at back
				// press and Apply, replacing whatever the hue slider left on the view.
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));

				if (applyRL.getVisibility() == View.VISIBLE)
					applyRL.setVisibility(View.INVISIBLE);

				// If another slider is showing, it slides down and this one is queued in
				// tempSeekbar, and onAnimationEnd opens it once the slide finishes.
				if (saturationSeekbar.getVisibility() == View.VISIBLE
						|| hueSeekbar.getVisibility() == View.VISIBLE
						|| lightnessSeekbar.getVisibility() == View.VISIBLE
						|| contrastSeekbar.getVisibility() == View.VISIBLE) {

					if (saturationSeekbar.getVisibility() == View.VISIBLE) {
						saturationSeekbar.startAnimation(slideDown);

					} else if (hueSeekbar.getVisibility() == View.VISIBLE) {
						hueSeekbar.startAnimation(slideDown);

					} else if (lightnessSeekbar.getVisibility() == View.VISIBLE) {
						lightnessSeekbar.startAnimation(slideDown);

					} else if (contrastSeekbar.getVisibility() == View.VISIBLE) {
						contrastSeekbar.startAnimation(slideDown);
					}
					applyRL.setVisibility(View.INVISIBLE);
					tempSeekbar = sharpnessSeekbar;
				} else {
					// With no other slider up, the tap toggles this one: a second tap closes it
					// and drops any queued slider, while a first tap opens it.
					if (sharpnessSeekbar.getVisibility() == View.VISIBLE) {
						sharpnessSeekbar.startAnimation(slideDown);
						tempSeekbar = null;
						applyRL.setVisibility(View.INVISIBLE);
					} else {
						// Sharpness opens at 0, unlike the 50 of the three color sliders;
						// onAnimationEnd uses the same value.
						sharpnessSeekbar.setProgress(0);
						sharpnessSeekbar.setVisibility(View.VISIBLE);
						sharpnessSeekbar.startAnimation(slideUp);
					}
				}
				break;

			case 2:
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));

				if (applyRL.getVisibility() == View.VISIBLE)
					applyRL.setVisibility(View.INVISIBLE);
				// Same queue-or-toggle pattern for saturation, opened at 50, which setSaturation
				// turns into factor 50 / 50 = 1.
				if (sharpnessSeekbar.getVisibility() == View.VISIBLE
						|| hueSeekbar.getVisibility() == View.VISIBLE
						|| lightnessSeekbar.getVisibility() == View.VISIBLE
						|| contrastSeekbar.getVisibility() == View.VISIBLE) {

					if (sharpnessSeekbar.getVisibility() == View.VISIBLE) {
						sharpnessSeekbar.startAnimation(slideDown);

					} else if (hueSeekbar.getVisibility() == View.VISIBLE) {
						hueSeekbar.startAnimation(slideDown);

					} else if (lightnessSeekbar.getVisibility() == View.VISIBLE) {
						lightnessSeekbar.startAnimation(slideDown);

					} else if (contrastSeekbar.getVisibility() == View.VISIBLE) {
						contrastSeekbar.startAnimation(slideDown);
					}
					applyRL.setVisibility(View.INVISIBLE);
					tempSeekbar = saturationSeekbar;
				} else {
					if (saturationSeekbar.getVisibility() == View.VISIBLE) {
						saturationSeekbar.startAnimation(slideDown);
						tempSeekbar = null;
						applyRL.setVisibility(View.INVISIBLE);
					} else {
						saturationSeekbar.setProgress(50);
						saturationSeekbar.setVisibility(View.VISIBLE);
						saturationSeekbar.startAnimation(slideUp);
					}
				}
				break;

			case 3:
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));

				if (applyRL.getVisibility() == View.VISIBLE)
					applyRL.setVisibility(View.INVISIBLE);
				// Same pattern for lightness, opened at 50, which SET_BRIGHTNESS turns into an
				// offset of 50 - 50 = 0.
				if (sharpnessSeekbar.getVisibility() == View.VISIBLE
						|| hueSeekbar.getVisibility() == View.VISIBLE
						|| saturationSeekbar.getVisibility() == View.VISIBLE
						|| contrastSeekbar.getVisibility() == View.VISIBLE) {

					if (sharpnessSeekbar.getVisibility() == View.VISIBLE) {
						sharpnessSeekbar.startAnimation(slideDown);

					} else if (hueSeekbar.getVisibility() == View.VISIBLE) {
						hueSeekbar.startAnimation(slideDown);

					} else if (saturationSeekbar.getVisibility() == View.VISIBLE) {
						saturationSeekbar.startAnimation(slideDown);

					} else if (contrastSeekbar.getVisibility() == View.VISIBLE) {
						contrastSeekbar.startAnimation(slideDown);
					}
					applyRL.setVisibility(View.INVISIBLE);
					tempSeekbar = lightnessSeekbar;
				} else {
					if (lightnessSeekbar.getVisibility() == View.VISIBLE) {
						lightnessSeekbar.startAnimation(slideDown);
						tempSeekbar = null;
						applyRL.setVisibility(View.INVISIBLE);
					} else {
						lightnessSeekbar.setProgress(50);
						lightnessSeekbar.setVisibility(View.VISIBLE);
						lightnessSeekbar.startAnimation(slideUp);
					}
				}
				break;

			case 4:
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));

				if (applyRL.getVisibility() == View.VISIBLE)
					applyRL.setVisibility(View.INVISIBLE);
				// Same pattern for contrast, opened at 50, which SET_CONTRAST turns into factor
				// (50 - 50 + 128) / 128 = 1.
				if (sharpnessSeekbar.getVisibility() == View.VISIBLE
						|| hueSeekbar.getVisibility() == View.VISIBLE
						|| saturationSeekbar.getVisibility() == View.VISIBLE
						|| lightnessSeekbar.getVisibility() == View.VISIBLE) {

					if (sharpnessSeekbar.getVisibility() == View.VISIBLE) {
						sharpnessSeekbar.startAnimation(slideDown);

					} else if (hueSeekbar.getVisibility() == View.VISIBLE) {
						hueSeekbar.startAnimation(slideDown);

					} else if (saturationSeekbar.getVisibility() == View.VISIBLE) {
						saturationSeekbar.startAnimation(slideDown);

					} else if (lightnessSeekbar.getVisibility() == View.VISIBLE) {
						lightnessSeekbar.startAnimation(slideDown);
					}
					applyRL.setVisibility(View.INVISIBLE);
					tempSeekbar = contrastSeekbar;
				} else {
					if (contrastSeekbar.getVisibility() == View.VISIBLE) {
						contrastSeekbar.startAnimation(slideDown);
						tempSeekbar = null;
						applyRL.setVisibility(View.INVISIBLE);
					} else {
						contrastSeekbar.setProgress(50);
						contrastSeekbar.setVisibility(View.VISIBLE);
						contrastSeekbar.startAnimation(slideUp);
					}
				}
				break;

			// The crop screen gets its picture through the static TransferUtil.toSave field rather
			// than the intent; onActivityResult reads the same field back under request code CROP.
			case 5:
				Intent intent = new Intent(this, Cropper.class);
				// Passing a copy means bmpCopy itself is never handed to the other screen.
				TransferUtil.toSave = bmpCopy.copy(Bitmap.Config.ARGB_8888,
						true);
				startActivityForResult(intent, CROP);
				break;

			// Position 0 and any position above 5 open the hue slider with the same
			// queue-or-toggle pattern.
			default:
				if (applyRL.getVisibility() == View.VISIBLE)
					applyRL.setVisibility(View.INVISIBLE);
				if (saturationSeekbar.getVisibility() == View.VISIBLE
						|| sharpnessSeekbar.getVisibility() == View.VISIBLE
						|| lightnessSeekbar.getVisibility() == View.VISIBLE
						|| contrastSeekbar.getVisibility() == View.VISIBLE) {

					if (saturationSeekbar.getVisibility() == View.VISIBLE) {
						saturationSeekbar.startAnimation(slideDown);

					} else if (sharpnessSeekbar.getVisibility() == View.VISIBLE) {
						sharpnessSeekbar.startAnimation(slideDown);

					} else if (lightnessSeekbar.getVisibility() == View.VISIBLE) {
						lightnessSeekbar.startAnimation(slideDown);

					} else if (contrastSeekbar.getVisibility() == View.VISIBLE) {
						contrastSeekbar.startAnimation(slideDown);
					}

					applyRL.setVisibility(View.INVISIBLE);
					tempSeekbar = hueSeekbar;
				} else {

					if (hueSeekbar.getVisibility() == View.VISIBLE) {
						hueSeekbar.startAnimation(slideDown);
						applyRL.setVisibility(View.INVISIBLE);
						tempSeekbar = null;
					} else {
						// 180 is the neutral hue value, since setColor passes 180 - 180 = 0 to
						// adjustHue.
						hueSeekbar.setProgress(180);
						hueSeekbar.setVisibility(View.VISIBLE);
						hueSeekbar.startAnimation(slideUp);
					}
				}
				break;
			}
		} else {
			if (position == 8) {
				// smartBlurRunnable precomputes oil paint at load time. If it has not finished,
				// pos = 0 asks the runnable to show the result and close progressDialog when done.
				// Any other sketch click sets pos back to -1, so a late finish does not replace
				// the newer image. The check and the request hold the activity's lock, as the
				// runnable's assignment and check do, so neither misses the other.
				synchronized (this) {
					if(oilPaint==null){
					progressDialog.show();
						pos = 0;
					}else{
						showEffect(oilPaint);
						pos=-1;
					}
				}
				
			} else {
				// Every other position runs its effect in ApplyEffects, which always starts from
				// bmp, so picking a new effect replaces the previous one rather than stacking on
				// it.
				new ApplyEffects().execute(position);
				pos = -1;
			}
		}

	}

	/**
	 * Back closes one layer at a time: first an open slider, also clearing any queued slider and
	 * hiding Apply, then the adjustment list, and only then the screen.
	 */
	@Override
	public void onBackPressed() {
		if (hueSeekbar.getVisibility() == View.VISIBLE
				|| sharpnessSeekbar.getVisibility() == View.VISIBLE
				|| saturationSeekbar.getVisibility() == View.VISIBLE
				|| lightnessSeekbar.getVisibility() == View.VISIBLE
				|| contrastSeekbar.getVisibility() == View.VISIBLE) {

			if (hueSeekbar.getVisibility() == View.VISIBLE) {
				hueSeekbar.startAnimation(slideDown);
				tempSeekbar = null;
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));
				applyRL.setVisibility(View.INVISIBLE);
			} else if (sharpnessSeekbar.getVisibility() == View.VISIBLE) {
				sharpnessSeekbar.startAnimation(slideDown);
				tempSeekbar = null;
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));
				applyRL.setVisibility(View.INVISIBLE);
			} else if (saturationSeekbar.getVisibility() == View.VISIBLE) {
				saturationSeekbar.startAnimation(slideDown);
				tempSeekbar = null;
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));
				applyRL.setVisibility(View.INVISIBLE);
			} else if (lightnessSeekbar.getVisibility() == View.VISIBLE) {
				lightnessSeekbar.startAnimation(slideDown);
				tempSeekbar = null;
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));
				applyRL.setVisibility(View.INVISIBLE);
			} else if (contrastSeekbar.getVisibility() == View.VISIBLE) {
				contrastSeekbar.startAnimation(slideDown);
				tempSeekbar = null;
				imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));
				applyRL.setVisibility(View.INVISIBLE);
			}

		} else {
			// Sliding the adjustment list down with turn set to 0 makes onAnimationEnd bring back
			// the sketch list; Next reappears because it is hidden only while adjustments are
			// shown.
			if (hrz.getAdapter().getClass() == AdjustmentAdapter.class) {
				hrz.startAnimation(slideDown);
				turn = 0;
				nextRL.setVisibility(View.VISIBLE);
			} else {
				// Leaving from the sketch list closes the screen directly, without the save prompt
				// used by the default click path.
				finish();
			}
		}
	}

	// Click
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Apply commits the last slider preview, giving toSave and bmpCopy separate copies of
		// onSeek so the next slider starts from the applied result. For hue, onSeek is the
		// layout's drawing cache, which the view owns, so copying it here keeps the committed
		// image apart from later renders.
		case R.id.rlApplyForMainXml:
			applyRL.setVisibility(View.INVISIBLE);
			toSave = onSeek.copy(Bitmap.Config.ARGB_8888, true);
			bmpCopy = onSeek.copy(Bitmap.Config.ARGB_8888, true);
			imageView.setImageBitmap(toSave);
			imageView.setColorFilter(ColorFilterGenerator.adjustHue(180));
			break;

		// Next saves only when something has been produced; with toSave null it only reports that
		// there are no changes.
		case R.id.rlNextForMainXml:

			if (toSave == null)// if image bitmap not saved in toSave bitmap
								// variable
				Toast.makeText(getApplicationContext(), "You have no changes ",
						Toast.LENGTH_SHORT).show();
			else {
				new SaveImage(true).execute();
			}

			break;

		// Flips between the two lists: turn is set first, then the list slides down, and
		// onAnimationEnd swaps the adapter according to turn when the slide ends.
		case R.id.ivAdjustmentForMainXml:
			if (turn == 0) {
				turn = 1;
				nextRL.setVisibility(View.INVISIBLE);
			} else {
				turn = 0;
				nextRL.setVisibility(View.VISIBLE);
			}
			hrz.startAnimation(slideDown);
			break;

		// Any other clicked view closes the screen, first asking to save when toSave holds a
		// result.
		default:
			if (toSave == null)
				finish();
			else {
				showSaveConfirmDialog();
			}

			break;

		}
	}

	// Save Picture..

	class SaveImage extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd;
		boolean isSaved = false;
		Bitmap bmp = null;
		boolean isShare = false;
		String fileName = null;

		/**
		 * isShare is stored for the task; both callers pass true.
		 */
		public SaveImage(boolean isShare) {
			this.isShare = isShare;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(Void... params) {

			// Writes bmp, captured from toSave in onPreExecute, into a folder under external
			// storage, creating the folder on first use.
			File path = new File(Environment.getExternalStorageDirectory()
					.toString() + "/Pictures/Pencil Sketch Effects");

			if (!path.exists()) {
				path.mkdirs();
			}
			try {

				// File names have one-second resolution, following the pattern
				// yyyy_MM_dd_HH_mm_ss.png with the current time filled in; two saves within the
				// same second target the same file, which FileOutputStream overwrites.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				Date now = new Date();
				fileName = path.getAbsolutePath() + "/"
						+ simpleDateFormat.format(now) + ".png";

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				FileOutputStream fout = new FileOutputStream(fileName);
				// The quality value 90 has no effect for PNG, which is lossless. isSaved stays
				// false if the file cannot be opened or compress returns false.
				isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 90, fout);
				fout.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// A failed write leaves the user in the editor to try again.
			if (!isSaved) {
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "Picture Is Not Saved!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// On success the file is handed to the media scanner so it appears in the MediaStore.
			// id 101 then routes to the saved-images screen, either at once or after the ad
			// closes.
			Toast.makeText(getApplicationContext(), "Picture Is Saved!",
					Toast.LENGTH_SHORT).show();
			updateMedia(fileName);
			pd.dismiss();
			id = 101;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadDispImages();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(MainActivity.this);
			pd.setTitle("Please Wait:");
			pd.setMessage("Your Image is Saving.......");
			pd.show();
			// toSave is read here on the UI thread, so reassigning toSave during the background
			// write does not change the bitmap being saved.
			try {
				bmp = toSave;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Yes starts a save, which ends on the saved-images screen when it succeeds; No closes the
	 * editor without saving.
	 */
	public void showSaveConfirmDialog() {

		final Dialog dialog = new Dialog(MainActivity.this, R.style.dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.conform_saveimg_dialog);
		dialog.show();
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new SaveImage(true).execute();

			}
		});

		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				dialog.dismiss();
			}
		});

	}

	/**
	 * Only a successful crop changes anything: the cropped picture becomes both the save target
	 * and the slider base, with both fields referencing the same new copy; a cancelled crop keeps
	 * the earlier state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == CROP) {
				imageView.setImageBitmap(bmpCopy = toSave = TransferUtil.toSave
						.copy(Bitmap.Config.ARGB_8888, true));
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Left empty because previews are computed only when the user releases a slider, in
	 * onStopTrackingTouch, not on every step.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Any touch on a slider offers Apply, even before its value changes.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		applyRL.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Hue is previewed as a color filter on the view, and the drawing cache of the whole image
		// layout is then taken as onSeek; the committed hue result is therefore whatever that
		// layout renders.
		if (seekBar.getId() == R.id.sbHueForMainXml) {
			setColor(seekBar.getProgress());
			mImageLayout.setDrawingCacheEnabled(true);
			mImageLayout.setDrawingCacheQuality(100);
			onSeek = mImageLayout.getDrawingCache();

		}

		else if (seekBar.getId() == R.id.sbSaturationForMainXml) {
			// The other sliders work on a fresh copy of bmpCopy each time, so releasing a slider
			// twice gives the effect of its final value on the last applied state, not two stacked
			// effects.
			imageView.setImageBitmap(onSeek =setSaturation(
					bmpCopy.copy(Bitmap.Config.ARGB_8888, true),
					seekBar.getProgress()));
		} else if (seekBar.getId() == R.id.sbLighteningForMainXml)
			imageView.setImageBitmap(onSeek = SET_BRIGHTNESS(
					bmpCopy.copy(Bitmap.Config.ARGB_8888, true),
					seekBar.getProgress()));
		else if (seekBar.getId() == R.id.sbContrastForMainXml)
			imageView.setImageBitmap(onSeek = SET_CONTRAST(
					bmpCopy.copy(Bitmap.Config.ARGB_8888, true),
					seekBar.getProgress()));

		else if (seekBar.getId() == R.id.sbSharpnessForMainXml)
			imageView.setImageBitmap(onSeek = applySharpening(
					bmpCopy.copy(Bitmap.Config.ARGB_8888, true),
					seekBar.getProgress()));
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/*
	 * Smart Blur
	 */
	Runnable smartBlurRunnable = new Runnable() {

		@Override
		public void run() {
			// Started once per successful load by the decode task; bmp is already assigned when
			// the thread starts, and the thread writes only temp and oilPaint.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			int[] pixels1 = new int[bmp.getWidth() * bmp.getHeight()];
			bmp.getPixels(pixels1, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
					bmp.getHeight());
			// The SmartBlurFilter output is blended with itself through applyColorBlend(op, op)
			// into temp; only the copy placed in oilPaint is ever shown.
			int[] op = SmartBlurFilter.filter(pixels1, bmp.getWidth(),
					bmp.getHeight());
			temp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
					Config.ARGB_8888);
			temp.setPixels(
					Effects.applyColorBlend(op, op), 0,
					bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
			synchronized (MainActivity.this) {
				oilPaint = temp.copy(Bitmap.Config.ARGB_8888, true);
				// the oil paint effect was requested while it was still being computed
				if(pos==0){
					pos=-1;
				
				
					// Views may only be touched on the UI thread, so the dialog is closed and the
					// result shown from a posted runnable.
					runOnUiThread(new Runnable() {
					
						@Override
						public void run() {
							// The wait dialog uses the horizontal style, so setting 100 fills its
							// bar just before it closes.
							progressDialog.setProgress(100);
							if(progressDialog.isShowing())
								progressDialog.dismiss();
							showEffect(oilPaint);
							Log.i("tag", "starting bimap :"+oilPaint);
						}
					});
				
				}
			}
			
			
		}
	};

	/*
	 * Set Saturation
	 */

	Bitmap setSaturation(Bitmap image, int progress) {
		// Each caller passes a fresh copy, and the result is drawn into a new bitmap rather than
		// into that copy.
		synchronized (image) {
			ColorMatrix matrix = new ColorMatrix();
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			Paint paint = new Paint();
			paint.setColorFilter(filter);
			Bitmap temp = Bitmap.createBitmap(image.getWidth(),
					image.getHeight(), Bitmap.Config.ARGB_8888);
			// The factor is progress / 50: 50 gives 1 with colors unchanged, 0 gives 0 for gray,
			// and 100 gives 2 for doubled saturation.
			float sat = ((float) progress / 50);
			matrix.setSaturation(sat);
			Canvas canvas = new Canvas(temp);
			filter = new ColorMatrixColorFilter(matrix);
			paint.setColorFilter(filter);
			canvas.drawBitmap(image, 0, 0, paint);
			return temp;
		}
	}

	/*
	 * Set Hue
	 */

	private void setColor(int progress) {

		// to change color of main image
		imageView.setColorFilter(ColorFilterGenerator.adjustHue(progress - 180));
	}

	/*
	 * Set Brightness
	 */
	public static Bitmap SET_BRIGHTNESS(Bitmap src, int value) {
		// original image size
		int width = src.getWidth();
		int height = src.getHeight();
		// create output bitmap

		Bitmap bmOut = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// 50 is neutral; for example, 80 adds 30 to each of red, green and blue, and 20 subtracts
		// 30. Channel results are clamped to 0 to 255 by the color matrix.
		int progress = value - 50;
		final ColorMatrix colorMatrix = new ColorMatrix();
		// Row-major 4 x 5 matrix in which the fifth entry of each of the first three rows is the
		// offset added to that channel; alpha keeps a scale of 1.
		colorMatrix.set(new float[] { 1, 0, 0, 0, progress, 0, 1, 0, 0,
				progress, 0, 0, 1, 0, progress, 0, 0, 0, 1, 0 });
		final Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		final Canvas canvas = new Canvas(bmOut);
		canvas.drawBitmap(src, 0, 0, paint);

		// return final image
		return bmOut;
	}

	/*
	 * Set Contrast
	 */
	public static Bitmap SET_CONTRAST(Bitmap src, int value) {
		// image size
		int width = src.getWidth();
		int height = src.getHeight();
		// create output bitmap

		Bitmap bmOut = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// 50 gives Contrast 128 and E = 1, while 0 gives 78 / 128 ≈ 0.61 and 100 gives 178 / 128 ≈
		// 1.39.
		int Contrast = (value - 50) + 128;

		float E = ((float) Contrast / 128);
		final ColorMatrix colorMatrix = new ColorMatrix();
		// Each color channel is multiplied by E with no offset, and alpha is copied; a channel of
		// 200 at E ≈ 1.39 reaches about 278 and is clamped to 255.
		colorMatrix.set(new float[] { E, 0, 0, 0, 0, 0, E, 0, 0, 0, 0, 0, E, 0,
				0, 0, 0, 0, 1, 0 });
		final Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		final Canvas canvas = new Canvas(bmOut);
		canvas.drawBitmap(src, 0, 0, paint);
		// return final image
		return bmOut;
	}

	/*
	 * Sample size for decoding
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// For a 4000 x 3000 image and a 600 x 450 request, the halves are 2000 and 1500. The loop
		// goes from 1 to 2 because 1500 > 450 and 2000 > 600, then to 4 because 750 > 450 and 1000
		// > 600, and stops at 4 because 375 is not above 450; the decode then comes out at 1000 x
		// 750.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// largest power of two that keeps both halves above the requested size
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		// An image already within the request gets 1, so decoding keeps its full size.
		return inSampleSize;
	}

	/*
	 * Decode a file scaled down and rotated by its EXIF orientation
	 */
	public Bitmap CustomizeBitmap(String path) {
		Bitmap bitmap;
		try {
			// Only the three rotation tags are honored; every other orientation value falls to
			// default and gets rotation 0.
			ExifInterface exif = new ExifInterface(
					new File(path).getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int rotate = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Sampling targets 600 x 450 before rotation; the rotation matrix then turns the
			// decoded pixels upright inside createBitmap.
			options.inSampleSize = calculateInSampleSize(options, 600, 450);
			options.inJustDecodeBounds = false;
			Bitmap decoded = BitmapFactory.decodeFile(path, options);
			bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
					decoded.getHeight(), matrix, false);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file or a decode that returns null, yields the
			// current bmp field instead, which is null before the first load finishes.
			bitmap = bmp;
		}
		return bitmap;
	}

	/*
	 * Sharpness
	 */
	Bitmap applySharpening(Bitmap image, int progress) {
		// Two separate pixel arrays are read from the same image, so applySharpening receives
		// unaltered pixels whatever GetBlurredBitmap does with its input; the slider value is
		// GetBlurredBitmap's second argument.
		int[] blockPixelsOne = new int[image.getWidth() * image.getHeight()];
		image.getPixels(blockPixelsOne, 0, image.getWidth(), 0, 0,
				image.getWidth(), image.getHeight());
		int[] blurredBitmap = Snippet.GetBlurredBitmap(blockPixelsOne,
				progress, image.getWidth(), image.getHeight());
		int[] blockPixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(blockPixels, 0, image.getWidth(), 0, 0,
				image.getWidth(), image.getHeight());
		int[] op = Effects.applySharpening(blurredBitmap, blockPixels);
		Bitmap bitmap = Bitmap.createBitmap(image.getWidth(),
				image.getHeight(), Config.ARGB_8888);
		bitmap.setPixels(op, 0, image.getWidth(), 0, 0, image.getWidth(),
				image.getHeight());

		return bitmap;
	}

	/*
	 * font test
	 */

	void setTypeface() {
		Typeface.createFromAsset(getAssets(), "fonts/segoePrint.ttf");
	}

	/*
	 * Update Media Store
	 */
	private void updateMedia(String filePath) {
		// Requested with no MIME types and no callback; scanFile works asynchronously, so this
		// returns at once.
		MediaScannerConnection.scanFile(this, new String[] { filePath }, null,
				null);

	}

	/*
	 * load Display saved image
	 */
	private void loadDispImages() {
		// Starts the saved-images screen without finishing this one, so back from there returns to
		// the editor.
		Intent intent = new Intent(this, DisplaySavedImages.class);
		startActivity(intent);

	}

	/**
	 * Shows a sketch effect's result and commits it. toSave and bmpCopy get separate copies, so
	 * later adjustments on bmpCopy do not alter the result waiting to be saved.
	 */
	private void showEffect(Bitmap result) {
		imageView.setImageBitmap(result);
		bmpCopy = result.copy(Bitmap.Config.ARGB_8888, true);
		toSave = result.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Decodes the picture off the UI thread; the dialog opened in onPreExecute is dismissed in
	 * both branches of onPostExecute.
	 */
	class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {

		ProgressDialog pDialog;
		private boolean fromGallery;

		public ImageCompressionAsyncTask(boolean fromGallery) {
			super();
			this.fromGallery = fromGallery;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setTitle("Applying Effect:");
			pDialog.show();

		}

		/**
		 * A null cursor falls back to the path part of the parsed URI; otherwise the DATA column
		 * of the first row is returned, and the cursor is closed either way.
		 */
		private String getRealPathFromURI(String contentUri) {
			Uri myUri = Uri.parse(contentUri);
			final Cursor cursor = getContentResolver().query(myUri, null, null,
					null, null);
			if (cursor == null) {
				return myUri.getPath();
			} else {
				try {
					cursor.moveToFirst();
					int idx = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					return cursor.getString(idx);
				} finally {
					cursor.close();
				}

			}
		}

		public Bitmap compressImage(String imageAbsPath) {

			// Errors while resolving the path propagate to doInBackground, which catches them and
			// returns null, and onPostExecute then closes the screen.
			String filePath = getRealPathFromURI(imageAbsPath);

			BitmapFactory.Options options = new BitmapFactory.Options();

			// by setting this field as true, the actual bitmap pixels are not
			// loaded in the memory. Just the bounds are loaded. If
			// you try the use the bitmap here, you will get null.
			options.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

			int actualHeight = options.outHeight;
			int actualWidth = options.outWidth;

			// max Height and width values of the compressed image is taken as
			// 816x612

			float maxHeight = 816.0f;
			float maxWidth = 612.0f;
			float imgRatio = (float) actualWidth / actualHeight;
			float maxRatio = 0.75f;

			// width and height values are set maintaining the aspect ratio of
			// the image

			if (actualHeight > maxHeight || actualWidth > maxWidth) {
				// Only the target size changes here. A 4000 x 3000 landscape image (ratio 1.33 >
				// 0.75) gets width 612 and height (int) (612 / 4000 × 3000) = 459. A 1000 x 2000
				// portrait (ratio 0.5) gets height 816 and width 408, and a ratio of exactly 0.75
				// gets 612 x 816.
				if (imgRatio < maxRatio) {
					imgRatio = maxHeight / actualHeight;
					actualWidth = (int) (imgRatio * actualWidth);
					actualHeight = (int) maxHeight;
				} else if (imgRatio > maxRatio) {
					imgRatio = maxWidth / actualWidth;
					actualHeight = (int) (imgRatio * actualHeight);
					actualWidth = (int) maxWidth;
				} else {
					actualHeight = (int) maxHeight;
					actualWidth = (int) maxWidth;

				}
			}

			// setting inSampleSize value allows to load a scaled down version
			// of the original image

			options.inSampleSize = ImageLoadingUtils.calculateInSampleSize(
					options, actualWidth, actualHeight);

			// inJustDecodeBounds set to false to load the actual bitmap
			options.inJustDecodeBounds = false;
			options.inDither = false;

			// this options allow android to claim the bitmap memory if it runs
			// low on memory
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[16 * 1024];

			try {
				// load the bitmap from its path
				bmp = BitmapFactory.decodeFile(filePath, options);
			} catch (Exception exception) {
				exception.printStackTrace();

			}
			// The returned bitmap is reduced only by the sample size; nothing here scales it to
			// the computed target dimensions.
			return bmp;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				// Any exception becomes a null result, which onPostExecute treats as an image that
				// cannot be found.
				bitmap = compressImage(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				Log.d("tag", "Bitmap Not Null");
				// bmp is assigned before the oil-paint thread starts, because that thread reads
				// it.
				bmp = result;
				imageView.setImageBitmap(bmp);
				// temp receives a copy here, but smartBlurRunnable overwrites temp with its own
				// bitmap.
				temp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				bmpCopy = bmp.copy(Bitmap.Config.ARGB_8888, true);
				// Starting oil paint right after loading computes the result ahead of any tap on
				// position 8.
				new Thread(smartBlurRunnable).start();

				sixth = BitmapFactory.decodeResource(getResources(),
						R.drawable.pencil_6);

				cross = BitmapFactory.decodeResource(getResources(),
						R.drawable.cross);

				// For a landscape photo, the pencil_6 overlay is turned 90 degrees before
				// stretching. Both overlays are then scaled to exactly the photo's width and
				// height, so their pixel arrays in ApplyEffects are as long as the photo's.
				if (result.getHeight() < result.getWidth()) {
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					sixth = Bitmap.createBitmap(sixth, 0, 0, sixth.getWidth(),
							sixth.getHeight(), matrix, false);
					sixth = Bitmap.createScaledBitmap(sixth, result.getWidth(),
							result.getHeight(), false);
					cross = Bitmap.createScaledBitmap(cross, result.getWidth(),
							result.getHeight(), false);
					pDialog.dismiss();
				} else {
					sixth = Bitmap.createScaledBitmap(sixth, result.getWidth(),
							result.getHeight(), false);
					cross = Bitmap.createScaledBitmap(cross, result.getWidth(),
							result.getHeight(), false);
					pDialog.dismiss();
				}

			} else {
				Log.d("tag", "Bitmap Null");
				// Without a picture there is nothing to edit: the dialog closes and so does
				// the screen.
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Impossible to find image.",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}

	}

	/**
	 * Runs sketch effect number params[0] on bmp in the background; positions without a case, 8
	 * included since the oil-paint path handles it, return null, and onPostExecute then shows
	 * nothing.
	 */
	class ApplyEffects extends AsyncTask<Integer, Integer, Bitmap> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setTitle("Applying Effect:");
			pDialog.show();

		}

		@Override
		protected Bitmap doInBackground(Integer... params) {

			// Every case reads its pixels from bmp, never from bmpCopy or toSave, so earlier
			// adjustments, crops and effects do not feed into a new effect.
			switch (params[0]) {
			case 0:
				int[] pixels_block = new int[bmp.getWidth() * bmp.getHeight()];
				// The values passed to publishProgress are fixed milestones for the dialog, not
				// measured work.
				publishProgress(25);
				bmp.getPixels(pixels_block, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(35);
				int[] blockIntPixels = Effects.applyBlock(pixels_block);
				publishProgress(55);
				Bitmap bitmapBlock = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);
				publishProgress(75);
				bitmapBlock.setPixels(blockIntPixels, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmapBlock;

			case 1:
				int[] pixels_sketch_zero = new int[bmp.getWidth()
						* bmp.getHeight()];
				publishProgress(5);
				bmp.getPixels(pixels_sketch_zero, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(15);
				int[] firstStep = Effects.applySaturation(pixels_sketch_zero);
				publishProgress(25);
				// The copy is taken before applyInvert, so applyPencilSketch gets the saturated
				// pixels as they were at that point, even if applyInvert writes into its argument.
				int[] firstStepColor = Arrays.copyOf(firstStep,
						firstStep.length);
				publishProgress(35);
				int[] second = Effects.applyInvert(firstStep);
				publishProgress(45);
				// GetBlurredBitmap's second argument differs by case: 5 here, 4 in case 2, 2 in
				// cases 3 and 5, 8 in cases 4 and 6, and 10 in case 7.
				int[] edges = Snippet.GetBlurredBitmap(second, 5, bmp.getWidth(), bmp.getHeight());
				publishProgress(65);
				int[] pencilIntPixels = Effects.applyPencilSketch(
						firstStepColor, edges);
				// The pencil result is multiplied with itself once here; cases 3, 4, 5 and 6
				// repeat the multiply three, two, four and three times.
				int[] setMultiplyPixels = Effects.applyMultiply(
						pencilIntPixels, pencilIntPixels);
				publishProgress(85);
				Bitmap bitmapSketch = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);
				bitmapSketch.setPixels(setMultiplyPixels, 0, bmp.getWidth(), 0,
						0, bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmapSketch;

			case 2:
				int[] pixels_lakkad = new int[bmp.getWidth() * bmp.getHeight()];
				publishProgress(15);
				bmp.getPixels(pixels_lakkad, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				int[] saturatedLakkad = Effects.applySaturation(pixels_lakkad);
				publishProgress(35);
				int[] saturatedLakkadIntColor = Arrays.copyOf(saturatedLakkad,
						saturatedLakkad.length);

				int[] invertedLakkad = Effects.applyInvert(saturatedLakkad);
				publishProgress(45);
				int[] blurredLakkad = Snippet.GetBlurredBitmap(invertedLakkad, 4, bmp.getWidth(), bmp.getHeight());
				publishProgress(65);
				int[] lakkadDavaiPixels = Effects.applyPencilSketch(
						saturatedLakkadIntColor, blurredLakkad);
				publishProgress(75);
				// Two overlay passes follow the pencil step here instead of a multiply.
				int[] lakkadDavai2 = Effects.applyOverlay(lakkadDavaiPixels);
				publishProgress(85);
				int[] lakkadDavai3 = Effects.applyOverlay(lakkadDavai2);
				Bitmap bitmaplakkadDavai = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);
				bitmaplakkadDavai.setPixels(lakkadDavai3, 0, bmp.getWidth(), 0,
						0, bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmaplakkadDavai;

			case 3:
				int[] colorPixelsMatita = new int[bmp.getWidth()
						* bmp.getHeight()];
				bmp.getPixels(colorPixelsMatita, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(15);
				int[] saturatedMatita = Effects
						.applySaturation(colorPixelsMatita);
				publishProgress(25);
				int[] saturatedMatitaIntColor = Arrays.copyOf(saturatedMatita,
						saturatedMatita.length);
				publishProgress(35);
				int[] invertedMatita = Effects.applyInvert(saturatedMatita);
				publishProgress(45);
				int[] blurredMatita = Snippet.GetBlurredBitmap(invertedMatita, 2, bmp.getWidth(), bmp.getHeight());
				publishProgress(55);
				// edges is the variable declared in case 1; all cases of a switch share one scope,
				// so it is reused here and assigned before it is read.
				edges = Effects.applyPencilSketch(saturatedMatitaIntColor,
						blurredMatita);
				publishProgress(65);
				// The photo is read again into a fresh array for the color blend, so the blend
				// starts from the original colors rather than from arrays produced by the earlier
				// steps.
				int[] pixels_matita = new int[bmp.getWidth() * bmp.getHeight()];
				bmp.getPixels(pixels_matita, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(70);
				int[] pixelsSketchMatita = Effects.applyColorBlend(
						pixels_matita, edges);
				publishProgress(72);
				pixelsSketchMatita = Effects.applyMultiply(pixelsSketchMatita,
						pixelsSketchMatita);
				publishProgress(74);
				pixelsSketchMatita = Effects.applyMultiply(pixelsSketchMatita,
						pixelsSketchMatita);
				publishProgress(76);
				pixelsSketchMatita = Effects.applyMultiply(pixelsSketchMatita,
						pixelsSketchMatita);
				publishProgress(78);
				Bitmap bitmapsketchMatita = Bitmap.createBitmap(
						bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
				publishProgress(85);
				bitmapsketchMatita.setPixels(pixelsSketchMatita, 0,
						bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmapsketchMatita;

			case 4:
				int[] colorPixelsCarbon = new int[bmp.getWidth()
						* bmp.getHeight()];
				publishProgress(5);
				bmp.getPixels(colorPixelsCarbon, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(10);

				int[] saturated = Effects.applySaturation(colorPixelsCarbon);
				publishProgress(15);
				int[] saturatedIntColor = Arrays.copyOf(saturated,
						saturated.length);
				publishProgress(20);
				int[] invertedCarbon = Effects.applyInvert(saturated);
				publishProgress(25);
				int[] blurredCarbon = Snippet.GetBlurredBitmap(invertedCarbon, 8, bmp.getWidth(), bmp.getHeight());
				publishProgress(30);
				edges = Effects.applyPencilSketch(saturatedIntColor,
						blurredCarbon);
				publishProgress(35);
				int[] pixels_carbon = new int[bmp.getWidth() * bmp.getHeight()];
				bmp.getPixels(pixels_carbon, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(40);
				int[] pixelsSketchCarbon = Effects.applyColorBlend(
						pixels_carbon, edges);
				publishProgress(45);
				pixelsSketchCarbon = Effects.applyMultiply(pixelsSketchCarbon,
						pixelsSketchCarbon);
				publishProgress(60);
				pixelsSketchCarbon = Effects.applyMultiply(pixelsSketchCarbon,
						pixelsSketchCarbon);
				publishProgress(80);
				Bitmap bitmapSketchCarbon = Bitmap.createBitmap(
						bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
				bitmapSketchCarbon.setPixels(pixelsSketchCarbon, 0,
						bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
				publishProgress(90);
				return bitmapSketchCarbon;

			case 5:
				int[] colorPixelsPencil = new int[bmp.getWidth()
						* bmp.getHeight()];
				bmp.getPixels(colorPixelsPencil, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(10);
				int[] saturatedPencil = Effects
						.applySaturation(colorPixelsPencil);
				publishProgress(15);
				int[] saturatedIntColorPencil = Arrays.copyOf(saturatedPencil,
						saturatedPencil.length);
				publishProgress(20);
				int[] invertedPencil = Effects.applyInvert(saturatedPencil);
				publishProgress(30);
				int[] blurredPencil = Snippet.GetBlurredBitmap(invertedPencil, 2, bmp.getWidth(), bmp.getHeight());
				publishProgress(40);
				int[] edgesPencil = Effects.applyPencilSketch(
						saturatedIntColorPencil, blurredPencil);
				publishProgress(45);
				int[] pixels_matitaPencil = new int[bmp.getWidth()
						* bmp.getHeight()];
				bmp.getPixels(pixels_matitaPencil, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				int[] pixelsSketchPencil = Effects.applyColorBlend(
						pixels_matitaPencil, edgesPencil);
				publishProgress(55);
				pixelsSketchPencil = Effects.applyMultiply(pixelsSketchPencil,
						pixelsSketchPencil);
				publishProgress(65);
				pixelsSketchPencil = Effects.applyMultiply(pixelsSketchPencil,
						pixelsSketchPencil);
				publishProgress(75);
				pixelsSketchPencil = Effects.applyMultiply(pixelsSketchPencil,
						pixelsSketchPencil);
				publishProgress(85);
				pixelsSketchPencil = Effects.applyMultiply(pixelsSketchPencil,
						pixelsSketchPencil);
				Bitmap bitmapSketchPencil = Bitmap.createBitmap(
						bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
				bitmapSketchPencil.setPixels(pixelsSketchPencil, 0,
						bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmapSketchPencil;

			case 6:
				int[] colorPixelsCharcoal = new int[bmp.getWidth()
						* bmp.getHeight()];
				bmp.getPixels(colorPixelsCharcoal, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(10);
				int[] saturatedCharcoal = Effects
						.applySaturation(colorPixelsCharcoal);
				publishProgress(15);
				int[] saturatedIntColorCharcoal = Arrays.copyOf(saturatedCharcoal,
						saturatedCharcoal.length);
				publishProgress(20);
				int[] invertedCharcoal = Effects.applyInvert(saturatedCharcoal);
				publishProgress(25);
				int[] blurredCharcoal = Snippet.GetBlurredBitmap(invertedCharcoal, 8, bmp.getWidth(), bmp.getHeight());
				publishProgress(30);
				edges = Effects.applyPencilSketch(saturatedIntColorCharcoal,
						blurredCharcoal);
				publishProgress(35);
				int[] pixels_charcoal = new int[bmp.getWidth() * bmp.getHeight()];
				bmp.getPixels(pixels_charcoal, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(40);
				int[] pixelsSketchCharcoal = Effects.applyColorBlend(pixels_charcoal,
						edges);
				publishProgress(50);
				pixelsSketchCharcoal = Effects.applyMultiply(pixelsSketchCharcoal,
						pixelsSketchCharcoal);
				publishProgress(60);
				pixelsSketchCharcoal = Effects.applyMultiply(pixelsSketchCharcoal,
						pixelsSketchCharcoal);
				publishProgress(70);
				pixelsSketchCharcoal = Effects.applyMultiply(pixelsSketchCharcoal,
						pixelsSketchCharcoal);
				publishProgress(80);
				Bitmap bitmapSketchCharcoal = Bitmap.createBitmap(
						bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
				bitmapSketchCharcoal.setPixels(pixelsSketchCharcoal, 0,
						bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
				publishProgress(90);
				return bitmapSketchCharcoal;

			case 7:
				int[] pixels_neon = new int[bmp.getWidth() * bmp.getHeight()];
				bmp.getPixels(pixels_neon, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				// An untouched copy of the original pixels is kept for applyPencilSketch, while
				// the saturation, inversion and blur chain works from pixels_neon.
				int[] neon_again_1 = Arrays.copyOf(pixels_neon,
						pixels_neon.length);
				publishProgress(15);
				int[] neon_1 = Effects.applySaturation(pixels_neon);
				publishProgress(25);
				publishProgress(35);
				int[] neon_2 = Effects.applyInvert(neon_1);
				publishProgress(45);
				int[] neon_3 = Snippet.GetBlurredBitmap(neon_2, 10, bmp.getWidth(), bmp.getHeight());
				publishProgress(55);
				int[] neon_4 = Effects.applyPencilSketch(neon_again_1, neon_3);
				publishProgress(65);
				publishProgress(75);
				Bitmap bitmapneon = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);
				bitmapneon.setPixels(neon_4, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
				// applyEdgeDetection receives two separate copies of the pencil result, and its
				// returned bitmap is this case's result.
				Bitmap final_Image = Effects.applyEdgeDetection(
						bitmapneon.copy(Bitmap.Config.ARGB_8888, true),
						bitmapneon.copy(Bitmap.Config.ARGB_8888, true));
				publishProgress(90);
				return final_Image;

			case 9:
				int[] pixels_foil = new int[bmp.getWidth() * bmp.getHeight()];

				publishProgress(25);
				bmp.getPixels(pixels_foil, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());

				publishProgress(35);
				// sixth was scaled to the photo's size at load time, so sixthPixels has the same
				// length as pixels_foil; the photo's width and height are passed along.
				int[] sixthPixels = new int[sixth.getWidth() * sixth.getHeight()];
				sixth.getPixels(sixthPixels, 0, sixth.getWidth(), 0, 0,
						sixth.getWidth(), sixth.getHeight());
				int[] sixthIntPixels = Effects.applyVividLight(sixthPixels,
						pixels_foil, bmp.getWidth(), bmp.getHeight());

				publishProgress(55);
				Bitmap bitmapfoil = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);

				publishProgress(75);
				bitmapfoil.setPixels(sixthIntPixels, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmapfoil;

			case 10:
				int[] block = new int[bmp.getWidth() * bmp.getHeight()];

				publishProgress(25);
				bmp.getPixels(block, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
						bmp.getHeight());

				publishProgress(35);
				// The block effect runs first, and its output is then blended with the overlay by
				// pin light.
				int[] blockedPixels = Effects.applyBlock(block);

				int[] sixthPixelss = new int[sixth.getWidth() * sixth.getHeight()];
				sixth.getPixels(sixthPixelss, 0, sixth.getWidth(), 0, 0,
						sixth.getWidth(), sixth.getHeight());
				int[] op_second = Effects.applyPinLight(blockedPixels,
						sixthPixelss);

				publishProgress(55);
				Bitmap bitmapblock = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);

				publishProgress(75);
				bitmapblock.setPixels(op_second, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmapblock;

			case 11:
				int[] colorPixelsComic = new int[bmp.getWidth()
						* bmp.getHeight()];
				publishProgress(25);
				bmp.getPixels(colorPixelsComic, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());

				publishProgress(35);
				// sixthPixels and sixthIntPixels are the variables declared in case 9, reassigned
				// here.
				sixthPixels = new int[sixth.getWidth() * sixth.getHeight()];
				sixth.getPixels(sixthPixels, 0, sixth.getWidth(), 0, 0,
						sixth.getWidth(), sixth.getHeight());
				sixthIntPixels = Effects.applyVividLight(sixthPixels,
						colorPixelsComic, bmp.getWidth(), bmp.getHeight());

				publishProgress(55);
				// The bitmap is created before the saturation and invert passes and filled only
				// after them.
				Bitmap bitmapComic = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);
				publishProgress(75);
				colorPixelsComic = Effects.applySaturation(sixthIntPixels);
				
				publishProgress(85);
				colorPixelsComic = Effects.applyInvert(colorPixelsComic);
				
				publishProgress(90);
				bitmapComic.setPixels(colorPixelsComic, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(95);

				return bitmapComic;

			case 12:
				int[] pixels_cross = new int[bmp.getWidth() * bmp.getHeight()];
				publishProgress(25);
				bmp.getPixels(pixels_cross, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(35);
				int pixels_cross1[] = new int[cross.getWidth()
						* cross.getHeight()];
				cross.getPixels(pixels_cross1, 0, cross.getWidth(), 0, 0,
						cross.getWidth(), cross.getHeight());
				// The cross overlay is combined with the photo by linear light, and the result is
				// then multiplied with itself once.
				int[] intPixels = Effects.applyLinearLight(pixels_cross,
						pixels_cross1);
				publishProgress(55);
				intPixels = Effects.applyMultiply(intPixels, intPixels);
				publishProgress(65);
				Bitmap bitmapcross = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Config.ARGB_8888);
				publishProgress(75);
				bitmapcross.setPixels(intPixels, 0, bmp.getWidth(), 0, 0,
						bmp.getWidth(), bmp.getHeight());
				publishProgress(95);
				return bitmapcross;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			// Runs on the UI thread for each publishProgress call and forwards the milestone to
			// the dialog.
			pDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			pDialog.setProgress(100);
			// A null result leaves the image, toSave and bmpCopy unchanged; the dialog closes
			// either way.
			if (result != null) {
				showEffect(result);
			}
			pDialog.dismiss();

		}

	}
}
