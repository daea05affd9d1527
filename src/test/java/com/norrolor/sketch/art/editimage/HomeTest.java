/*
 * Drives ImportPic with Robolectric. Gallery, camera, share and view must each start MainActivity
 * with an IMAGE_PATH extra, while the view, rate and back buttons lead elsewhere. Pictures and
 * Media are registered as providers so content URIs and the camera request resolve without a
 * device. answer replays another app's reply, and editedPath reads which editor intent followed.
 */
package com.norrolor.sketch.art.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The home screen: gallery, camera, shared pictures, saved pictures and rating. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** A MediaStore-like provider whose one row's DATA column holds the path it was given. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; tests set it before registering.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			// Every query gets this one row, whatever its URI, projection or selection.
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The device's media provider, as far as the camera intent needs it: Android asks it to scan
	 * the file that the camera is to write, and this one answers with the file's own URI.
	 */
	public static class Media extends Pictures {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/**
	 * setup runs create, start and resume before the activity is returned.
	 */
	private static ImportPic home(Intent intent) {
		return Robolectric.buildActivity(ImportPic.class, intent).setup().get();
	}

	/** Taps a button that asks another app for a result, and hands that app's answer back. */
	private static void answer(ImportPic home, int button, Intent data) {
		home.findViewById(button).performClick();
		// Drops one started-activity entry first, so editedPath later reads the intent the answer
		// started.
		shadowOf(home).getNextStartedActivity();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// Replies RESULT_OK with the given data, as the other app would.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, data);
	}

	private static String editedPath(ImportPic home) {
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Null when the editor was started without that extra.
		return started.getStringExtra("IMAGE_PATH");
	}

	@Test
	public void galleryPickOpensTheEditorOnThePicturesFile() throws Exception {
		File picture = Photos.write("picked.png");
		Pictures.path = picture.getPath();
		// Registered under a test authority, so the content URI below resolves through Pictures.
		Robolectric.setupContentProvider(Pictures.class, "pictures.test");
		ImportPic home = home(new Intent());
		answer(home, R.id.rlGalleryForImportPic,
				new Intent().setData(Uri.parse("content://pictures.test/images/1")));
		// The editor receives the resolved file path, not the content URI.
		assertEquals(picture.getPath(), editedPath(home));

		answer(home, R.id.rlGalleryForImportPic,
				new Intent().setData(Uri.fromFile(new File(picture.getParent(), "gone.png"))));
		// A file URI to a missing file is refused before any editor starts.
		assertEquals("Impossible to find image.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void cameraWritesIntoANewFileThatTheEditorOpens() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// Keeps the controller so this activity's state can be saved below.
		ActivityController<ImportPic> started = Robolectric.buildActivity(ImportPic.class, new Intent()).setup();
		ImportPic home = started.get();
		home.findViewById(R.id.rlCameraForImportPic).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// EXTRA_OUTPUT is a file URI, so its path is the file the camera writes.
		File target = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The target exists before any capture, so it was created empty when the request was made.
		assertTrue(target.exists());
		assertTrue(target.getName().endsWith(".jpg"));

		// The camera returns no data, so the path must come from what the home screen kept.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(target.getAbsolutePath(), editedPath(home));

		// The process is killed while the camera is open: the home screen comes back from its
		// saved state and still opens the photo.
		Bundle state = new Bundle();
		started.saveInstanceState(state);
		// Clearing the static field leaves the saved bundle as the only source of the path.
		ImportPic.mCurrentPhotoPath = null;
		home = Robolectric.buildActivity(ImportPic.class, new Intent()).setup(state).get();
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(target.getAbsolutePath(), editedPath(home));
	}

	@Test
	public void sharedAndViewedPicturesOpenTheEditor() {
		Uri picture = Uri.parse("content://pictures.test/images/7");
		ImportPic shared = home(new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, picture));
		// This test registers no provider, so the URI reaches the editor as given.
		assertEquals(picture.toString(), editedPath(shared));

		ImportPic viewed = home(new Intent(Intent.ACTION_VIEW, picture));
		assertEquals(picture.toString(), editedPath(viewed));
	}

	@Test
	public void viewImagesRateUsAndBack() {
		ImportPic home = home(new Intent());
		home.findViewById(R.id.rlViewForImportPic).performClick();
		assertEquals(DisplaySavedImages.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.rlRateUsForImportPic).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The store link names the app's own package.
		assertEquals("market://details?id=com.norrolor.sketch.art.editimage", rate.getDataString());

		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The neutral button only closes the dialog; home keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}
}
