/*
 * Helpers for the editor tests. write puts a 60 x 40 PNG in the app's cache folder, and open and
 * edit start MainActivity with that file's path in the IMAGE_PATH extra. edit then waits through
 * until, which pumps the main looper so that results posted back from other threads reach the
 * activity. shown reads the bitmap an ImageView displays, and edit uses it as one of its readiness
 * checks. tap drives a HorizontalListView with real touch events instead of calling its listener.
 */
package com.norrolor.sketch.art.editimage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norrolor.sketch.art.editimage.utilities.HorizontalListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: a small photo on disk, the editor opened on it, and waiting for background work. */
class Photos {

	static final int WIDTH = 60, HEIGHT = 40;

	/** A reddish 60 x 40 gradient written as a PNG file. */
	static File write(String name) throws Exception {
		Bitmap photo = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		// Red falls from 220 to 161 across the width, green rises from 40 to 118 down the height
		// and blue rises from 40 to 99, so no channel leaves 0..255 and no two pixels are alike.
		for (int y = 0; y < HEIGHT; y++)
			for (int x = 0; x < WIDTH; x++)
				photo.setPixel(x, y, Color.rgb(220 - x, 40 + 2 * y, 40 + x));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 is ignored and the file decodes back
			// to exactly these pixels.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The folder the editor saves into and the saved pictures screen lists. */
	static File saved() {
		// The path sits under the external storage root, so a test must create this folder itself
		// before it puts pictures there.
		return new File(Environment.getExternalStorageDirectory(), "Pictures/Pencil Sketch Effects");
	}

	/** The editor started on IMAGE_PATH. */
	static MainActivity open(String imagePath) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("IMAGE_PATH", imagePath);
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The editor started on IMAGE_PATH, once the photo shows and oil paint is ready. */
	static MainActivity edit(String imagePath) {
		final MainActivity main = open(imagePath);
		// Tests may use the effect lists only after all three of these are set, so the wait stops
		// them from racing the editor's loading.
		until(() -> shown(main.imageView) != null && main.oilPaint != null && main.sixth != null);
		return main;
	}

	/**
	 * Scrolls the list to an item and taps it with a finger's down and up, as a user picks it.
	 */
	static void tap(HorizontalListView list, int position) {
		View item = list.getChildAt(position);
		list.scrollTo(item.getLeft(), 0);
		// The item's left edge is in content coordinates, so the scroll is taken off to get a
		// point in the list. For example, an item at left 300 and 100 wide, scrolled to 300, gives
		// x = 50. y is the middle of the item's height, measured from the top of the list.
		float x = item.getLeft() - list.getScrollX() + item.getWidth() / 2f, y = item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up come at the same point 50 ms apart, with no move in between, so the list
		// sees a short tap and not a drag or a long press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Returns null when the view has no drawable or a drawable that is not a BitmapDrawable, and
	 * edit treats null as "not shown yet".
	 */
	static Bitmap shown(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Runs the main looper, as the host does, until the condition holds or 20 s pass. */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// idle() runs every task queued on the main looper so far, including those that
			// background threads posted since the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The condition is checked before the deadline, so a condition that first holds on the
			// last pass still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
