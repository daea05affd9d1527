/*
 * Boots the application, finds the first activity through the package manager's launch intent
 * rather than by name, and runs it through create, start and resume. It then checks that the home
 * screen shows its four buttons laid out, and saves a screenshot through Screens.
 */
package com.norrolor.sketch.art.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start: launches the app as Android would and writes a picture of its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherOpensHomeScreenWithItsFourButtons() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AppStarting);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Taken from the launcher entry, so the test follows whatever activity the manifest
		// launches.
		Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(first, launch).setup().get();

		assertEquals(ImportPic.class, home.getClass());
		for (int id : new int[] { R.id.rlGalleryForImportPic, R.id.rlCameraForImportPic,
				R.id.rlViewForImportPic, R.id.rlRateUsForImportPic }) {
			View button = home.findViewById(id);
			// A height above zero shows the button went through layout, not just inflation.
			assertTrue(button.isShown() && button.getHeight() > 0);
		}
		File screen = Screens.shoot(home, "home");
		assertTrue(screen.length() > 0);
		System.out.println("Home screen: " + screen);
	}
}
