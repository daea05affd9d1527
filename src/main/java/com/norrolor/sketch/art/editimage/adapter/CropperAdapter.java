/*
 * Supplies eleven cells for a crop toolbar. Positions 0 to 3 are 120x120 cells showing the
 * drawables in icons, and positions 4 to 10 are 170x70 rounded text cells naming a shape or an
 * aspect ratio. Both kinds are built in code on every getView call, not inflated.
 */
package com.norrolor.sketch.art.editimage.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrolor.sketch.art.editimage.R;

/**
 * setScaleX, which mirrors the last icon, is an API 11 call, and this annotation marks that level.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CropperAdapter extends BaseAdapter {

	Context ctx;

	public CropperAdapter(Context c) {
		this.ctx = c;
	}

	int[] icons = { R.drawable.v_flip, R.drawable.flip, R.drawable.rotate,
			R.drawable.rotate };

	/**
	 * The four blank names only pad the count so that it also covers the icon cells. getCount
	 * returns 11, and getView reads names from position 4 on, e.g. 4 is Original and 10 is 16:9.
	 */
	String name[] = { "", "", "", "", "Original", "Square", "Custom", "4:5",
			"5:6", "4:3", "16:9" };

	@Override
	public int getCount() {

		return name.length;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		// The first four items are icon buttons, the rest are text ratio labels
		if (position <= 3) {
			RelativeLayout rl = new RelativeLayout(ctx);
			// These sizes are raw pixels, so the cell covers less of the screen on denser
			// displays.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(120, 120);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView iv = new ImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(),
					icons[position]));
			// Mirror the second rotate icon
			if (position == 3)
				iv.setScaleX(-1);
			iv.setLayoutParams(params);
			rl.addView(iv);
			return rl;
		}

		RelativeLayout rl = new RelativeLayout(ctx);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(170, 70));

		// The label fills the 170x70 cell and is centred by gravity.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView tv = new TextView(ctx);

		params.setMargins(0, 5, 0, 0);
		rl.setBackgroundResource(R.drawable.rounded_corner);
		tv.setText(name[position]);
		tv.setTextColor(Color.WHITE);
		// The int overload takes scaled pixels.
		tv.setTextSize(22);
		tv.setGravity(Gravity.CENTER);

		tv.setLayoutParams(params);
		rl.addView(tv);
		return rl;
	}

}
