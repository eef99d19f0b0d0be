/*
 * Dialog button handler that marks the activity's current section COMPLETED, saves it and then
 * navigates to the stored position. Any exception is printed, and because navigate comes last, a
 * failed save leaves the screen where it is.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;

class CompleteItemListener implements DialogInterface.OnClickListener {

	final ReportItemActivity activity;

	private final int position;

	CompleteItemListener(final ReportItemActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		try {
			this.activity.section.setFlagType(SECTION_FLAG_TYPE.COMPLETED);
			this.activity.section.save();
			this.activity.navigate(this.position);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
}
