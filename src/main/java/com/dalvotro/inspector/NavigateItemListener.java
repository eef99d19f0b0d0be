/*
 * Dialog button handler that navigates the activity to the stored position without touching the
 * section, unlike the listener that first marks the section completed.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class NavigateItemListener implements DialogInterface.OnClickListener {

	final ReportItemActivity activity;

	private final int position;

	NavigateItemListener(final ReportItemActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		this.activity.navigate(this.position);
	}
}
