/*
 * Feeds a list or grid with six image adjustments. Each row is inflated from adapter_layout and
 * shows an icon with a label. The position indexes two parallel arrays, adjustments and ids, so
 * their shared order pairs each name with its drawable.
 */
package com.norrolor.sketch.art.editimage.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrolor.sketch.art.editimage.R;

public class AdjustmentAdapter extends BaseAdapter {

	Context ctx;

	public AdjustmentAdapter(Context c) {
		this.ctx = c;
	}

	/**
	 * Must keep the same length and order as ids. getCount uses this array, so a shorter ids would
	 * throw in getView.
	 */
	String adjustments[] = { "Hue", "Sharpness", "Saturation", "Brightness",
			"Contrast", "Crop" };
	int[] ids = { R.drawable.hue, R.drawable.sharpness, R.drawable.saturation,
			R.drawable.brightness, R.drawable.contrast, R.drawable.crop };

	@Override
	public int getCount() {

		return adjustments.length;
	}

	@Override
	public Object getItem(int position) {

		// The item is the position itself, e.g. 5 stands for Crop through adjustments[5].
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, because convertView is not reused. The inflated
		// root is returned, as it has no parent yet.
		View v = ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.adapter_layout, null);
		RelativeLayout rl = (RelativeLayout) v
				.findViewById(R.id.rlDynamicAdapter);
		ImageView iv = (ImageView) v.findViewById(R.id.ivDynamicForAdapter);
		// The bitmap here and the font below are loaded again for every row.
		iv.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(),
				ids[position]));

		TextView tv = (TextView) v.findViewById(R.id.tvDynamicForAdapter);
		tv.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/segoePrint.ttf"));
		tv.setText(adjustments[position]);
		return v;
	}

}
