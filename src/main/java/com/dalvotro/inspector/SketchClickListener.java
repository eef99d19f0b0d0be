package com.dalvotro.inspector;

import android.content.Intent;
import android.view.View;

import com.dalvotro.drawing.DrawingActivity;

/**
 * Opens DrawingActivity without the data URI or picture extras that the edit action passes. The
 * result arrives under REQUEST_SKETCH_PHOTO.
 */
class SketchClickListener implements View.OnClickListener {
	final ReportPhotosFragment owner;

	SketchClickListener(ReportPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// open the drawing activity;
		final Intent drawingIntent = new Intent(owner.getActivity(),
				DrawingActivity.class);
		// request a result;
		owner.startActivityForResult(drawingIntent,
				ReportPhotosFragment.REQUEST_SKETCH_PHOTO);
	}
}
