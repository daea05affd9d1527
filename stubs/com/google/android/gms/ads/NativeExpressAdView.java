// Stand-in for the ad service's NativeExpressAdView (stubs/, see README): an empty view that
// keeps the ad's place in the layouts; no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This is a plain View, while the real class is a ViewGroup that holds the ad.
 */
public class NativeExpressAdView extends View {

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
