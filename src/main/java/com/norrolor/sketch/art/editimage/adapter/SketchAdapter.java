package com.norrolor.sketch.art.editimage.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolor.sketch.art.editimage.R;

/**
 * Lists the sketch effects in the order of MainActivity.ApplyEffects' positions, position 8 being
 * oil paint.
 */
public class SketchAdapter extends BaseAdapter {

	Context ctx;

	public SketchAdapter(Context c) {
		this.ctx = c;
	}

	String effects[] = { "Block", "Sketch", "Lakkad", "Matita", "Carbon",
			"Pencil", "Charcoal", "Neon", "Oil Paint", "Foil", "Block",
			"Comic", "Cross" };

	@Override
	public int getCount() {

		return effects.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.adapter_layout, null);
		ImageView iv = (ImageView) v.findViewById(R.id.ivDynamicForAdapter);
		iv.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.pencil_6));

		TextView tv = (TextView) v.findViewById(R.id.tvDynamicForAdapter);
		tv.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"fonts/segoePrint.ttf"));
		tv.setText(effects[position]);
		return v;
	}

}
