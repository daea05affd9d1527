/*
 * Fills the inherited row names and icons with the thirteen sketch effects.
 */
package com.norrolor.sketch.art.editimage.adapter;

import android.content.Context;

import com.norrolor.sketch.art.editimage.R;

import java.util.Arrays;

/**
 * Lists the sketch effects, in rows like the adjustments', in the order of
 * MainActivity.ApplyEffects' positions, position 8 being oil paint.
 */
public class SketchAdapter extends AdjustmentAdapter {

	public SketchAdapter(Context c) {
		super(c);
		adjustments = new String[] { "Block", "Sketch", "Lakkad", "Matita",
				"Carbon", "Pencil", "Charcoal", "Neon", "Oil Paint", "Foil",
				"Block", "Comic", "Cross" };
		// Sized from the names so every position has an icon. All rows share one drawable, and
		// both Block rows are separate positions.
		ids = new int[adjustments.length];
		Arrays.fill(ids, R.drawable.pencil_6);
	}
}
