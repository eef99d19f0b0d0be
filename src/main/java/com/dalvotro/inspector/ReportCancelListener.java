/*
 * On dialog cancel, such as a back press, asks the activity to move to the section adjacent to the
 * stored position.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnCancelListener {

	final MainReportActivity activity;
	private final int position;

	ReportCancelListener(MainReportActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.moveToAdjacentSection(position);
	}
}
