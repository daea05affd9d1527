/*
 * Robolectric tests for the DisplaySavedImages screen, run with native graphics so the PNG files
 * decode to real bitmaps. One test fills the save folder with three pictures and checks cells by
 * clicking them. It then confirms the deletion in the dialog and compares the files on disk, the
 * adapter count and the delete button's visibility. The other test starts with no save folder and
 * expects an empty grid and a toast.
 */
package com.norrolor.sketch.art.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The saved pictures screen: the grid, checking pictures and deleting them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPicturesTest {

	@Test
	public void checkedPicturesAreDeletedAfterConfirming() throws Exception {
		// The folder must exist first, because FileOutputStream does not create missing parent
		// folders.
		Photos.saved().mkdirs();
		File[] files = new File[3];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(Photos.saved(), "picture" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(files[i])) {
				// The content of the pictures does not matter, only that each one is a PNG the
				// screen can decode.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		DisplaySavedImages screen = Robolectric.buildActivity(DisplaySavedImages.class).setup().get();
		// Runs the work the screen posted during setup, so that the grid has its cells before the
		// counts are checked.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) screen.findViewById(R.id.gvDisplayImgsForDisplayAllImgs);
		View delete = screen.findViewById(R.id.btnDeleteForDisplayAllImgs);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(3, grid.getChildCount());
		assertEquals(View.GONE, delete.getVisibility());

		// Checking shows the delete button, unchecking the last one hides it.
		grid.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, delete.getVisibility());
		grid.getChildAt(0).performClick();
		assertEquals(View.GONE, delete.getVisibility());

		// The paths come from the adapter rather than from the files array, because the grid's
		// order need not match the order the files were written in.
		File first = new File(((CheckedImage) grid.getAdapter().getItem(0)).getBitmapId());
		File kept = new File(((CheckedImage) grid.getAdapter().getItem(1)).getBitmapId());
		File third = new File(((CheckedImage) grid.getAdapter().getItem(2)).getBitmapId());
		// The first and third cells are checked and the middle one is left unchecked, so the
		// deletion has to spare exactly one file.
		grid.getChildAt(0).performClick();
		grid.getChildAt(2).performClick();
		// Moves the looper clock on by one second so delayed tasks finish before the screenshot.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Screens.shoot(screen, "saved");
		delete.performClick();
		// getLatestDialog returns the dialog shown most recently, which is the one the delete
		// button just opened.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.btnYesForCofirmDialog).performClick();
		// Runs the work queued by the Yes click, so the files, the adapter and the button reflect
		// the deletion before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(confirm.isShowing());
		assertFalse(first.exists());
		assertTrue(kept.exists());
		assertFalse(third.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, grid.getChildCount());
		// Nothing is left checked after the deletion, so the delete button is hidden again.
		assertEquals(View.GONE, delete.getVisibility());
	}

	@Test
	public void withNoFolderTheScreenOpensEmpty() {
		DisplaySavedImages screen = Robolectric.buildActivity(DisplaySavedImages.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gvDisplayImgsForDisplayAllImgs);
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals("Data Not Found!", ShadowToast.getTextOfLatestToast());
	}
}
