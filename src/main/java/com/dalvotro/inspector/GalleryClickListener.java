/*
 * Click handler that asks the fragment's photo picker to pick an image from the gallery under
 * REQUEST_ADD_PHOTO; any exception is caught and dropped.
 */
package com.dalvotro.inspector;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
	final ReportPhotosFragment owner;

	GalleryClickListener(ReportPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			owner.photoPicker
					.pickFromGallery(ReportPhotosFragment.REQUEST_ADD_PHOTO);
		} catch (Exception e) {
		}
	}
}
