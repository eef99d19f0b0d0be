/*
 * Dialog cancel handler that moves the activity to the stored position through navigate, just as a
 * dismiss would.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ReportItemsActivity activity;

	private final int position;

	CancelListener(ReportItemsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.navigate(position);
	}
}
