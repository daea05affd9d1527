/*
 * Application subclass whose startup only runs the default Application initialization.
 */
package com.norrolor.sketch.art.editimage;

import android.app.Application;

public class AppStarting extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
