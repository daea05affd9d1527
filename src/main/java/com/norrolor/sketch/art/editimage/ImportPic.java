/*
 * Lets the user bring in a picture from the gallery, the camera, or another app's share or view
 * intent, and hands the path or URI string to MainActivity under the IMAGE_PATH extra. onClick
 * launches the picker with request code 1 or the camera with request code 2, and onActivityResult
 * turns the returned data into a checked file path before starting the editor. The camera path
 * sits in the static mCurrentPhotoPath between onClick and the result, and is saved and restored
 * with the instance state. The screen also shows a native ad and an interstitial, opens saved
 * images, and routes back presses through a rating dialog.
 */
package com.norrolor.sketch.art.editimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

/**
 * ImportPic imports a picture from the camera or the gallery and then
 * goes into MainActivity.
 */

public class ImportPic extends Activity implements View.OnClickListener {

	/**
	 * Id of the click that is waiting on the interstitial; onAdClosed reads it to decide where to
	 * go once the ad closes.
	 */
	private int id;
	private InterstitialAd interstitial;

	/**
	 * String form of the last gallery URI picked; it is set only in the gallery branch of
	 * onActivityResult.
	 */
	String image_URI;

	/**
	 * Returns the app's picture folder and creates it on demand. On API 8 and later this is
	 * Pictures/Pencil Sketch Effects, and before that the folder sits under the storage root. It
	 * falls back to the storage root whenever the base is null or the folder cannot be made.
	 */
	public static File createFolders() {
		File baseDirectory = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDirectory = Environment.getExternalStorageDirectory();
		} else {
			baseDirectory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		if (baseDirectory == null)
			return Environment.getExternalStorageDirectory();

		File aviaryFolder = new File(baseDirectory, "Pencil Sketch Effects");

		// An existing folder is reused, so mkdirs only runs when it is missing.
		if (aviaryFolder.exists())
			return aviaryFolder;
		if (aviaryFolder.mkdirs())
			return aviaryFolder;

		return Environment.getExternalStorageDirectory();
	}

	// Opens images shared with or viewed through this app in MainActivity
	private void handleIntent(Intent intent) {

		String action = intent.getAction();

		Uri imgdataURI = null;
		Intent i = null;
		// A null action starts nothing; this is the case after onResume swaps in an empty Intent.
		if (action != null) {
			if (Intent.ACTION_SEND.equals(action)) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					// A SEND without a stream extra is ignored. The stream URI is passed on as its
					// string, not resolved to a file path.
					if (extras.containsKey(Intent.EXTRA_STREAM)) {
						imgdataURI = (Uri) extras.get(Intent.EXTRA_STREAM);

						i = new Intent(getApplicationContext(),
								MainActivity.class);
						i.putExtra("IMAGE_PATH", imgdataURI.toString());
						startActivity(i);
					}
				}

			} else if (Intent.ACTION_VIEW.equals(action)) {
				imgdataURI = intent.getData();

				i = new Intent(getApplicationContext(), MainActivity.class);
				i.putExtra("IMAGE_PATH", imgdataURI.toString());
				startActivity(i);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results fall through and do nothing.
		if (resultCode == RESULT_OK) {

			Intent i;

			switch (requestCode) {

			// Result of the gallery pick launched from onClick.
			case 1:
				Uri selectedImage = data.getData();

				if (selectedImage != null)
					image_URI = selectedImage.toString();

				Log.d("selectedimage", "selectedimage =" + selectedImage);

				if (selectedImage == null) {
					Toast.makeText(getApplicationContext(),
							"Impossible to find image.", Toast.LENGTH_SHORT)
							.show();
				} else {

					String filemanagerstring;
					String selectedImagePath;
					if (selectedImage.toString().startsWith("file://")) {
						filemanagerstring = Uri.decode(selectedImage.toString())
								.replace("file://", "");

						selectedImagePath = filemanagerstring;

					} else {

						selectedImagePath = FileUtils.getRealPathFromURI(
								selectedImage, this);
					}

					if (selectedImagePath == null) {
						Toast.makeText(getApplicationContext(),
								"Error Fetching Image", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The path must name an existing file before MainActivity gets it;
						// otherwise the user sees a toast.
						File fimage = new File(selectedImagePath);

						if (selectedImagePath != null && !fimage.exists()) {
							Toast.makeText(getApplicationContext(),
									"Impossible to find image.",
									Toast.LENGTH_SHORT).show();
						} else {
							Uri picuri = Uri.parse(selectedImagePath);
							if (picuri != null) {
								i = new Intent(getApplicationContext(),
										MainActivity.class);
								i.putExtra("IMAGE_PATH", selectedImagePath);
								startActivity(i);

							}
						}
					}
				}
				break;

			case 2:
				
				// This is the path stored in onClick before the camera was launched, restored in
				// onCreate if the process was killed meanwhile. If it is null, equals throws and
				// the catch ends this case without starting MainActivity.
				String passImg = mCurrentPhotoPath;
				try {

					if (passImg.equals("")) {
						Toast.makeText(this, "Memory is Low.",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

				if (Uri.parse(passImg) != null) {
					try {
						i = new Intent(getApplicationContext(),
								MainActivity.class);
						i.putExtra("IMAGE_PATH", passImg);
						startActivity(i);

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("CATCH", "ERROR");
					}

				}

				break;

			default:
				break;

			}
		}

	}

	@Override
	public void onBackPressed() {

		// Back never finishes the activity directly. The dialog cannot be cancelled, so the user
		// must pick rate, No to stay, or Exit.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(Html
				.fromHtml("<font color='#a0a0e0'>Rate 5 Stars before exit</font>"));

		alertDialogBuilder
				.setMessage(
						Html.fromHtml("<font color='#C0F0C0'>Support us to serve you better. Rate 5 stars before exit</font>"))
				.setCancelable(false)
				.setPositiveButton("Give us 5 star",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The activity is finished before the store page opens, so this
								// screen is gone once the store is shown.
								ImportPic.this.finish();

								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id="
												+ getPackageName())));

							}
						})

				.setNeutralButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				}).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Exit ends the whole process at once instead of only finishing this
						// activity.
						System.exit(0);

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Request code 1 is matched by the gallery branch of onActivityResult.
		case R.id.rlGalleryForImportPic:
			Intent loadgallery = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(Intent.createChooser(loadgallery,
					"Select Picture"), 1);

			break;

		case R.id.rlCameraForImportPic:
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The path is stored before launch because case 2 of onActivityResult reads the
				// photo from this path, not from the returned Intent.
				File f = FileUtils.createTmpImageFile();

				mCurrentPhotoPath = f.getAbsolutePath();
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				startActivityForResult(cameraIntent, 2);
			} catch (Exception e) {
				// If the file cannot be created, the camera is never launched.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Unable to create file!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlViewForImportPic:

			// Records the pending target so onAdClosed can open saved images after the ad; without
			// a loaded ad they open at once.
			id = R.id.rlViewForImportPic;

			if (interstitial != null && interstitial.isLoaded())
				interstitial.show();
			else
				loadDisp();
			break;

		// Any other clicked view, such as rate us, opens this app's store page.
		default:
			loadRateUs();
			break;
		}
	}

	private void loadDisp() {
		startActivity(new Intent(ImportPic.this, DisplaySavedImages.class));
	}

	private void loadRateUs() {
		Intent intentR = new Intent(Intent.ACTION_VIEW);
		intentR.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(intentR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the camera path before any result arrives, so a photo taken while the process
		// was recreated can still be found.
		if (savedInstanceState != null)
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.import_pic);
		// setTypeface and loadAd look up views, so they must run after setContentView.
		setTypeface();
		loadAd();
		findViewById(R.id.rlViewForImportPic).setOnClickListener(this);
		findViewById(R.id.rlRateUsForImportPic).setOnClickListener(this);

	}

	private void loadAd() {
		// Native ad
		NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
		AdRequest adRequest = new AdRequest.Builder().build();
		nAd.loadAd(adRequest);

		// Interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialRequest);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

				// Only the view-images click waits on the ad, and closing the ad then opens
				// DisplaySavedImages; any other id does nothing.
				switch (id) {
				case R.id.rlViewForImportPic:
					loadDisp();
					break;

				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent() != null) {
			handleIntent(getIntent());
			// Replacing the intent stops a shared image from reopening MainActivity on every later
			// resume, since the empty Intent has no action.
			setIntent(new Intent());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in onCreate.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	void setTypeface() {
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Kozuka_Gothic_pro.ttf");

		TextView tvCamera = (TextView) findViewById(R.id.tvCameraForImportPic);
		tvCamera.setTypeface(tf);

		TextView tvGallery = (TextView) findViewById(R.id.tvGalleryForImportPic);
		tvGallery.setTypeface(tf);

		TextView tvViewImage = (TextView) findViewById(R.id.tvViewForImportPic);
		tvViewImage.setTypeface(tf);

		TextView tvRate = (TextView) findViewById(R.id.tvRateUsForImportPic);
		tvRate.setTypeface(tf);
	}

	/**
	 * Static, so it outlives this activity instance. onClick sets it, case 2 of onActivityResult
	 * reads it, and it is carried through the saved-instance bundle.
	 */
	static String mCurrentPhotoPath;

}
