/*
 * Declares one no-argument callback, isImageSelected, returning nothing.
 */
package com.norrolor.sketch.art.editimage;

public interface ItemSelected {

	public void isImageSelected();
}
