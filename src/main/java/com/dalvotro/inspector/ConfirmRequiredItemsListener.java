/*
 * Dialog button listener tied to one report activity. It ignores the button index, so every button
 * starts the confirm-and-build step.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class ConfirmRequiredItemsListener implements DialogInterface.OnClickListener {

	final MainReportActivity activity;

	ConfirmRequiredItemsListener(MainReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The click only calls confirmRequiredItemsThenBuild on the activity.
		activity.confirmRequiredItemsThenBuild();
	}

}
