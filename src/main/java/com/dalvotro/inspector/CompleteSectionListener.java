/*
 * Dialog button handler that marks the section shown by the activity's fragment as completed,
 * saves it, then navigates to the stored position.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;

class CompleteSectionListener implements DialogInterface.OnClickListener {
	final ReportItemsActivity activity;

	private final int position;

	CompleteSectionListener(ReportItemsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The order matters: navigate runs only after save returns, so if setFlagType or save
		// throws, the trace is printed and the activity stays where it is.
		try {
			activity.fragment.section.setFlagType(SECTION_FLAG_TYPE.COMPLETED);
			activity.fragment.section.save();
			activity.navigate(position);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
