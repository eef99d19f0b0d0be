/*
 * Dialog button handler that ignores which button was pressed and navigates the activity to the
 * stored position, leaving the section's flag and data untouched.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final ReportItemsActivity activity;

	private final int position;

	DismissListener(ReportItemsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.navigate(position);
	}
}
