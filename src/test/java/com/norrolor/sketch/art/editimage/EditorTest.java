/*
 * Opens MainActivity on a written photo through Photos, then checks three things: how the photo
 * loads, every sketch effect except oil paint, and both oil paint paths. Oil paint is either
 * precomputed at load or waits for smartBlurRunnable. Every effect must show a new image of the
 * photo's size and commit the same pixels to toSave.
 */
package com.norrolor.sketch.art.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrolor.sketch.art.editimage.adapter.SketchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor: loading the photo, the sketch effects and oil paint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	@Test
	public void photoLoadsFromAPathAndFromAFileUri() throws Exception {
		File file = Photos.write("photo.png");
		for (String path : new String[] { file.getPath(), "file://" + file.getPath() }) {
			MainActivity main = Photos.edit(path);
			Bitmap shown = Photos.shown(main.imageView);
			assertEquals(Photos.WIDTH, shown.getWidth());
			assertEquals(Photos.HEIGHT, shown.getHeight());
			assertTrue(shown.sameAs(BitmapFactory.decodeFile(file.getPath())));
			// A freshly loaded photo has no change to save.
			assertNull(main.toSave);
		}

		// A picture that cannot be read closes the editor and its loading dialog.
		final MainActivity missing = Photos.open(new File(file.getParent(), "gone.png").getPath());
		Photos.until(missing::isFinishing);
		assertEquals("Impossible to find image.", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachSketchEffectTappedInTheListShowsANewImageAndCommitsIt() throws Exception {
		File file = Photos.write("photo.png");
		final MainActivity main = Photos.edit(file.getPath());
		Photos.until(() -> main.hrz.getChildCount() > 0);
		assertEquals(SketchAdapter.class, main.hrz.getAdapter().getClass());
		assertEquals(13, main.hrz.getAdapter().getCount());
		Bitmap photo = main.bmp;
		for (int position = 0; position < 13; position++) {
			// Oil paint is tested on its own below.
			if (position == 8)
				continue;
			// Cleared so the wait below sees this effect's commit, not the previous one's.
			main.toSave = null;
			Photos.tap(main.hrz, position);
			Photos.until(() -> main.toSave != null);
			Bitmap shown = Photos.shown(main.imageView);
			assertEquals(photo.getWidth(), shown.getWidth());
			assertEquals(photo.getHeight(), shown.getHeight());
			// Each effect is compared with the original photo, so none may leave it unchanged.
			assertFalse("effect " + position, shown.sameAs(photo));
			assertTrue(main.toSave.sameAs(shown));
		}
		Screens.shoot(main, "editor");
	}

	@Test
	public void oilPaintEndsOnScreenAndInToSaveWhetherReadyOrLate() throws Exception {
		File file = Photos.write("photo.png");
		final MainActivity main = Photos.edit(file.getPath());
		Bitmap oilPaint = main.oilPaint;
		// The oil paint is already computed once the editor has loaded.
		assertFalse(oilPaint.sameAs(main.bmp));

		// Ready: the precomputed picture is shown and committed at once.
		Photos.tap(main.hrz, 8);
		// No waiting: the ready picture is shown and committed within the tap.
		assertTrue(Photos.shown(main.imageView).sameAs(oilPaint));
		assertTrue(main.toSave.sameAs(oilPaint));

		// Late: the tap waits, and the smart blur's end shows and commits it.
		main.toSave = null;
		main.oilPaint = null;
		// The original goes back on screen, so the later comparison proves the late path drew the
		// oil paint.
		main.imageView.setImageBitmap(main.bmp);
		Photos.tap(main.hrz, 8);
		assertTrue(main.progressDialog.isShowing());
		// Running the blur here makes it finish after the tap.
		main.smartBlurRunnable.run();
		Photos.until(() -> main.toSave != null);
		assertNotNull(main.oilPaint);
		assertTrue(Photos.shown(main.imageView).sameAs(main.oilPaint));
		assertTrue(main.toSave.sameAs(main.oilPaint));
		// The late path also updates bmpCopy and dismisses the dialog it opened.
		assertTrue(main.bmpCopy.sameAs(main.oilPaint));
		assertFalse(main.progressDialog.isShowing());
	}
}
