/*
 * Renders an activity's whole window into a bitmap of its current size and writes it as a PNG
 * under target/screens, relative to the working folder; it returns the file with its absolute
 * path. The activity must already be laid out, because a window of size zero makes createBitmap
 * throw IllegalArgumentException.
 */
package com.norrolor.sketch.art.editimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Test helper: draws an activity's screen into target/screens/NAME.png. */
class Screens {

	static File shoot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
		// Creates target/screens when it is missing, because FileOutputStream does not create
		// parent folders.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
