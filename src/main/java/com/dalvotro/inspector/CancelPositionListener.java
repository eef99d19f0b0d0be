/*
 * Dialog button handler that, whichever button was pressed, asks the activity to move to the
 * section adjacent to the stored position.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class CancelPositionListener implements DialogInterface.OnClickListener {

	final private int position;
	final MainReportActivity activity;

	CancelPositionListener(MainReportActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.moveToAdjacentSection(position);
	}
}
