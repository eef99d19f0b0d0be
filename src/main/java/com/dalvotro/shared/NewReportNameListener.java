/*
 * Ok handler for the name prompt: an empty name does nothing. Otherwise any open report is closed
 * and OpenReportTask creates the new one from templatePath.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dalvotro.reporter.report.ReportManager;

import java.io.File;

class NewReportNameListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final EditText nameField;
	private final String templatePath;

	NewReportNameListener(final MainActivity activity, final EditText nameField, final String templatePath)
	{
		this.activity = activity;
		this.nameField = nameField;
		this.templatePath = templatePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		String reportName = nameField.getText().toString();
		if (reportName.length() != 0)
		{
			// A close failure is only logged, so creation still goes ahead.
			if (ReportManager.getInstance().getReport() != null)
			{
				try
				{
					ReportManager.getInstance().closeReport();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// For example, the name "site" gives reportsDir/site.rpt2.h2.db, a suffix that
			// ReportItemProvider lists as a report.
			String reportPath = activity.reportsDir + File.separator + reportName + ".rpt2" + ".h2.db";
			activity.openReportTask(templatePath, reportPath, true);
		}
	}
}
