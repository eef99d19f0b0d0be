package com.dalvotro.inspector;

import android.content.DialogInterface;

import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;
import com.dalvotro.reporter.report.Section;

class CompleteSectionAndMoveListener implements DialogInterface.OnClickListener {

	private final ReportItemsFragment fragment;
	private final int position;
	final MainReportActivity activity;

	CompleteSectionAndMoveListener(MainReportActivity activity,
			ReportItemsFragment fragment, int position) {
		this.activity = activity;
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The section is flagged completed and saved before moving on. If setFlagType or save throws,
		// the error is printed and the activity does not move.
		try {
			Section sec = fragment.section;
			sec.setFlagType(SECTION_FLAG_TYPE.COMPLETED);
			sec.save();
			activity.moveToAdjacentSection(position);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
