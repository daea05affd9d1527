/*
 * Drives MainActivity through Photos. adjusting opens the adjustment list, tapItem taps a row and
 * runs the work it posts, and slideToStart drags a slider with real touch events. The tests check
 * four flows: a slider only previews until Apply commits, crop goes through Cropper and back via
 * TransferUtil.toSave, Next saves a PNG only with changes and a usable folder, and close with
 * changes asks first.
 */
package com.norrolor.sketch.art.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.edmodo.cropper.CropImageView;
import com.norrolor.sketch.art.editimage.adapter.AdjustmentAdapter;
import com.norrolor.sketch.art.editimage.utilities.TransferUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The editor's adjustments, crop, save and close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditToolsTest {

	/** The editor on a fresh photo, switched to the adjustment list. */
	private static MainActivity adjusting() throws Exception {
		final MainActivity main = Photos.edit(Photos.write("photo.png").getPath());
		main.findViewById(R.id.ivAdjustmentForMainXml).performClick();
		// Lets the adapter switch and the list's layout run on the paused main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(AdjustmentAdapter.class, main.hrz.getAdapter().getClass());
		// Waits for the six adjustment rows to be laid out, so taps land on real children.
		Photos.until(() -> main.hrz.getChildCount() == 6);
		return main;
	}

	private static void tapItem(MainActivity main, int position) {
		Photos.tap(main.hrz, position);
		// Advances the main looper by a second, so work the tap posted has run before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Opens the slider of an adjustment item, then drags its thumb to the left end and lets go, as
	 * a finger would.
	 */
	private static MainActivity slideToStart(int position, int sliderId) throws Exception {
		MainActivity main = adjusting();
		tapItem(main, position);
		SeekBar bar = (SeekBar) main.findViewById(sliderId);
		assertEquals(View.VISIBLE, bar.getVisibility());
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// Down at the middle, then a move and an up at x = 0, 50 ms apart, so the bar sees a drag
		// and not a tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, y, 0));
		assertEquals(0, bar.getProgress());
		return main;
	}

	@Test
	public void sliderPreviewsAndApplyCommitsIt() throws Exception {
		// Position 2 is the saturation slider; at 0 the centre pixel comes out grey, with red and
		// blue within 2.
		MainActivity main = slideToStart(2, R.id.sbSaturationForMainXml);
		Bitmap preview = Photos.shown(main.imageView);
		assertFalse(preview.sameAs(main.bmp));
		int centre = preview.getPixel(Photos.WIDTH / 2, Photos.HEIGHT / 2);
		assertEquals(Color.red(centre), Color.blue(centre), 2);
		// Dragging only previews: nothing is committed yet.
		assertNull(main.toSave);

		main.findViewById(R.id.rlApplyForMainXml).performClick();
		assertTrue(main.toSave.sameAs(preview));
		assertTrue(main.bmpCopy.sameAs(preview));
	}

	@Test
	public void hueApplyCommitsTheFilteredPicture() throws Exception {
		MainActivity main = slideToStart(0, R.id.sbHueForMainXml);
		main.findViewById(R.id.rlApplyForMainXml).performClick();

		// The photo's centre is red; turned half way round the colour wheel it is no longer.
		int centre = main.toSave.getPixel(main.toSave.getWidth() / 2, main.toSave.getHeight() / 2);
		assertTrue(Color.red(centre) < Color.green(centre));
		assertTrue(Color.red(centre) < Color.blue(centre));
	}

	@Test
	public void cropComesBackIntoTheEditorWithTheCropsSize() throws Exception {
		MainActivity main = adjusting();
		// Position 5 starts Cropper for a result instead of applying an effect.
		tapItem(main, 5);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Cropper.class.getName(), request.intent.getComponent().getClassName());

		// Cropper is built from the exact intent the editor sent.
		Cropper cropper = Robolectric.buildActivity(Cropper.class, request.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Photos.tap(cropper.hrz, 5);
		Photos.tap(cropper.hrz, 1);
		shadowOf(Looper.getMainLooper()).idle();
		android.graphics.RectF crop = ((CropImageView) cropper.findViewById(R.id.imageviewcrop))
				.getActualCropRect();
		Screens.shoot(cropper, "crop");
		cropper.findViewById(R.id.rlApplyForCropping).performClick();
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

		// The result carries no data, so the crop can only reach the editor through
		// TransferUtil.toSave.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		// A tolerance of 1 covers rounding of the float rectangle.
		assertEquals(Math.round(crop.width()), main.toSave.getWidth(), 1);
		assertEquals(Math.round(crop.height()), main.toSave.getHeight(), 1);
		assertEquals(main.toSave.getWidth(), main.toSave.getHeight());
		// Square and narrower than the photo, so the crop really cut something.
		assertTrue(main.toSave.getWidth() < Photos.WIDTH);
		assertTrue(Photos.shown(main.imageView).sameAs(TransferUtil.toSave));
	}

	@Test
	public void nextSavesAPngAndOpensTheSavedPictures() throws Exception {
		final MainActivity main = Photos.edit(Photos.write("photo.png").getPath());
		main.findViewById(R.id.rlNextForMainXml).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You have no changes", ShadowToast.getTextOfLatestToast().trim());
		// list() returns null when the folder is absent, so nothing was written.
		assertNull(Photos.saved().list());

		// Any sketch effect gives the editor a change to save.
		Photos.tap(main.hrz, 1);
		Photos.until(() -> main.toSave != null);
		// A file stands where the folder should be: nothing is written and the editor stays.
		Photos.saved().getParentFile().mkdirs();
		assertTrue(Photos.saved().createNewFile());
		main.findViewById(R.id.rlNextForMainXml).performClick();
		// The save finishes later, so the test waits for its toast.
		Photos.until(() -> "Picture Is Not Saved!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).peekNextStartedActivity());

		// With the blocking file gone, the same Next succeeds.
		assertTrue(Photos.saved().delete());
		main.findViewById(R.id.rlNextForMainXml).performClick();
		Photos.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(DisplaySavedImages.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		File[] saved = Photos.saved().listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
		// PNG is lossless, so the decoded file matches the committed bitmap pixel for pixel.
		assertTrue(file.sameAs(main.toSave));
	}

	@Test
	public void closeWithChangesAsksAndNoFinishes() throws Exception {
		final MainActivity main = Photos.edit(Photos.write("photo.png").getPath());
		Photos.tap(main.hrz, 0);
		// The tapped effect gives the editor a change, which makes close ask first.
		Photos.until(() -> main.toSave != null);
		main.findViewById(R.id.tvCloseForMainXml).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotNull(prompt);
		assertTrue(prompt.isShowing());
		assertFalse(main.isFinishing());
		prompt.findViewById(R.id.btnNo).performClick();
		// No closes the editor without writing anything.
		assertTrue(main.isFinishing());
		assertNull(Photos.saved().list());
	}
}
