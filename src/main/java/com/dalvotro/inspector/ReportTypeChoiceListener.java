/*
 * Handles a pick from the export-type list: the option at the clicked index is set on the export
 * action, then a new PdfBuildTask is started for it, with the activity passed as both of its first
 * two arguments.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

import com.dalvotro.reporter.render.ExportAction;
import com.dalvotro.reporter.render.ExportOption;

class ReportTypeChoiceListener implements DialogInterface.OnClickListener {

	final MainReportActivity activity;
	private final ExportAction source;
	private final ExportOption[] options;

	ReportTypeChoiceListener(MainReportActivity activity, ExportAction source,
			ExportOption[] options) {
		this.activity = activity;
		this.source = source;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		source.setOption(options[which]);
		PdfBuildTask task = new PdfBuildTask(activity, activity, source);
		task.execute();
	}
}
