/*
 * Binds each saved picture to a grid cell that shows its image and a checkbox. The checked flag
 * lives on the CheckedImage items and not on the views, so a recycled cell is reset from its item
 * on every bind. A tap flips the flag, updates the box and calls ItemSelected.isImageSelected.
 * Later, getCheckedItem collects the flagged items.
 */
package com.norrolor.sketch.art.editimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the saved pictures; a tap toggles a picture's checked state and tells the
 * ItemSelected callback.
 */
public class CheckedImageArrayAdapter extends ArrayAdapter<CheckedImage> {

	private final ImageLoader loader;
	private final ItemSelected itemSelected;

	public CheckedImageArrayAdapter(Context context, ArrayList<CheckedImage> items,
			ImageLoader loader, ItemSelected itemSelected) {
		super(context, 0, items);
		this.loader = loader;
		this.itemSelected = itemSelected;
	}

	/**
	 * Scans in adapter order and returns a new list, which is empty when nothing is checked.
	 */
	public List<CheckedImage> getCheckedItem() {
		List<CheckedImage> checked = new ArrayList<CheckedImage>();
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getChecked())
				checked.add(getItem(i));
		}
		return checked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(R.layout.checked_image_item,
					parent, false);
		final CheckedImage item = getItem(position);
		final CheckBox cb = (CheckBox) v.findViewById(R.id.cbCheckedImage);
		// Set from the item on every bind, because a recycled cell may still show another
		// picture's state.
		cb.setChecked(item.getChecked());
		item.getBitmap(getContext(), (RoundedImageView) v.findViewById(R.id.ivCheckedImage), loader);
		// Replaced on each bind so the listener captures this position's item and box, not those
		// of the cell's last use.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				item.setChecked(!item.getChecked());
				cb.setChecked(item.getChecked());
				itemSelected.isImageSelected();
			}
		});
		return v;
	}
}
