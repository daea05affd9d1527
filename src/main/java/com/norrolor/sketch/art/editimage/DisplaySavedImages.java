/*
 * Gallery screen for the images in the Pictures/Pencil Sketch Effects folder on external storage,
 * with multi-select delete. init turns the folder's paths into unchecked CheckedImage entries, and
 * loadImageLoader sets up the shared ImageLoader. bindView then hands both to the grid adapter.
 * The order matters because the adapter is built from lstItem and imageLoader. Selection changes
 * call back to show or hide the delete button, which opens a confirmation dialog before
 * deleteImages removes files from disk and entries from the list.
 */
package com.norrolor.sketch.art.editimage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DisplaySavedImages extends Activity {

	/**
	 * Grid adapter over lstItem; deleteImages removes entries from lstItem and then asks this
	 * adapter to refresh.
	 */
	private CheckedImageArrayAdapter adapter;
	private ArrayList<CheckedImage> lstItem;
	private GridView gvDisplayImgs;
	private ArrayList<String> alPaths;
	private ImageView btnDelete;
	private ImageLoader imageLoader;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_all_imgs);
		loadAd();

		init();
		loadImageLoader();
		bindView();
		addListener();

	}

	private void loadAd() {
		NativeExpressAdView nAd = (NativeExpressAdView)findViewById(R.id.adViewN);
		nAd.loadAd(new AdRequest.Builder().build());
	}
	/**
	 * If any step throws, the trace is printed and imageLoader may remain null when bindView
	 * passes it to the adapter.
	 */
	private void loadImageLoader() {
		try {
			String dir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp_tmp";
			// Creates the hidden cache folder first, so the disc cache has a directory to use.
			new File(dir).mkdirs();
			File cacheDir = StorageUtils
					.getOwnCacheDirectory(getBaseContext(), dir);
			// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory for
			// grid thumbnails.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					getBaseContext())
					.defaultDisplayImageOptions(defaultOptions)
					.discCache(new UnlimitedDiscCache(cacheDir))
					.memoryCache(new WeakMemoryCache());
			ImageLoaderConfiguration config = builder.build();

			imageLoader = ImageLoader.getInstance();
			// Initialize ImageLoader with configuration.
			imageLoader.init(config);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void init() {
		alPaths = new ArrayList<String>();

		// Fills alPaths before the loop below reads it; a missing folder leaves it empty and the
		// grid shows nothing.
		getListOfImgPaths();

		lstItem = new ArrayList<CheckedImage>();
		// One unchecked entry per path, in the order listFiles returned them.
		for (int i = 0; i < alPaths.size(); i++) {
			lstItem.add(new CheckedImage(false, alPaths.get(i)));
		}
	}

	public void deleteImages() {

		CheckedImageArrayAdapter adapter = (CheckedImageArrayAdapter) gvDisplayImgs
				.getAdapter();
		// Only checked entries are deleted; an empty selection removes nothing but still shows the
		// toast.
		List<CheckedImage> lstCheckedItem = adapter.getCheckedItem();
		for (int i = 0; i < lstCheckedItem.size(); i++) {

			// CheckedImage does not override equals, so remove matches the same object the adapter
			// reported.
			lstItem.remove(lstCheckedItem.get(i));
			File f = new File(lstCheckedItem.get(i).getBitmapId());
			f.delete();
		}

		adapter.notifyDataSetChanged();
		// The deleted items were the checked ones, so none is left checked and the button hides.
		if (adapter.getCheckedItem().isEmpty()) {
			btnDelete.setVisibility(View.GONE);
		}

		Toast.makeText(DisplaySavedImages.this, "Deleted successfully",
				Toast.LENGTH_LONG).show();
	}
	private void bindView() {
		// Called by the adapter when a selection changes; the delete button is visible exactly
		// while at least one entry is checked.
		ItemSelected mSelectedPhoto = new ItemSelected() {
			@Override
			public void isImageSelected() {
				CheckedImageArrayAdapter adapter = (CheckedImageArrayAdapter) gvDisplayImgs
						.getAdapter();
				List<CheckedImage> lstCheckedItem = adapter.getCheckedItem();
				if (lstCheckedItem.size() > 0) {
					btnDelete.setVisibility(View.VISIBLE);
				} else {
					btnDelete.setVisibility(View.GONE);
				}
			}
		};
		btnDelete = (ImageView) findViewById(R.id.btnDeleteForDisplayAllImgs);
		gvDisplayImgs = (GridView) findViewById(R.id.gvDisplayImgsForDisplayAllImgs);
		adapter = new CheckedImageArrayAdapter(getApplicationContext(),
				lstItem, imageLoader,
				mSelectedPhoto);
		gvDisplayImgs.setAdapter(adapter);

	}

	/**
	 * Every tap on the delete button asks for confirmation instead of deleting directly.
	 */
	private View.OnClickListener ButtonSelect_OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showWarningMessage();
		}
	};

	private void addListener() {

		findViewById(R.id.btnDeleteForDisplayAllImgs).setOnClickListener(
				ButtonSelect_OnClickListener);

	}

	public void getListOfImgPaths() {
		String sdCard = Environment.getExternalStorageDirectory().toString()
				+ "/Pictures/Pencil Sketch Effects";
		// listFiles returns null when the folder is missing or cannot be read. Every entry found
		// is listed, whatever its type.
		File listFile[] = new File(sdCard).listFiles();
		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {
				alPaths.add(listFile[i].getAbsolutePath());
			}
		} else {
			Toast.makeText(getApplicationContext(), "Data Not Found!",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Both buttons close the dialog, and only Yes goes on to delete the checked images.
	 */
	public void showWarningMessage() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.conform_dialog);
		dialog.show();
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText("Confirm Delete!");
		TextView tvMessage = (TextView) dialog
				.findViewById(R.id.tvSubTitleForDeleteConfirmDialog);
		tvMessage.setText("are you sure to delete selected image?");
		Button btnYes = (Button) dialog.findViewById(R.id.btnYesForCofirmDialog);
		Button btnNo = (Button) dialog.findViewById(R.id.btnNoForCofirmDialog);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteImages();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
