/*
 * Image-loader callback for the details fragment: a loaded bitmap is added as a picture to the
 * fragment's report, then shown on imageButton1 scaled to getIconSize. Errors and null bitmaps are
 * ignored. Because the picture is added first, a failure while updating the button still leaves
 * the picture in the report.
 */
package com.dalvotro.inspector;

import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.dalvotro.android.ImageCallback;
import com.dalvotro.android.ImagePicker;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.res.ResId;

import java.io.File;

class PhotoLoadCallback implements ImageCallback {

	final ReportDetailsFragment fragment;

	PhotoLoadCallback(final ReportDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(final String message) {
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final File file) {
		if (null != bitmap) {
			try {
				this.fragment.report.getPictures().addPicture(
						new AbstractBitmap(bitmap));

				final ImageButton button = (ImageButton) this.fragment.view
						.findViewById(ResId.imageButton1);
				button.setImageBitmap(ImagePicker.scale(bitmap,
						this.fragment.getIconSize()));
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
