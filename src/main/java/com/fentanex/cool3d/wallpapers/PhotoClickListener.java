/*
 * Callback that receives the position of the photo that was clicked.
 */
package com.fentanex.cool3d.wallpapers;

public interface PhotoClickListener {
	void onPhotoClicked(int position);
}
