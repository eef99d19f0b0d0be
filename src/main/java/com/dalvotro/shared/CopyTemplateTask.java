package com.dalvotro.shared;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalvotro.android.AlertHelper;
import com.dalvotro.core.FileUtils2;
import com.dalvotro.inspector.MainReportActivity;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.MenuIds;

import java.io.File;

/**
 * Runs copyRecursive(reportFile, tempFile) and opens the file at templatePath off the UI thread,
 * then starts MainReportActivity. Any error is returned so it can be shown on the UI thread.
 */
class CopyTemplateTask extends AsyncTask<Void, Void, Exception>
{
	final MainActivity activity;
	private final String templatePath;
	private final String reportPath;
	private final Report.REPORT_TYPE reportType;

	private ProgressDialog progressDialog;

	CopyTemplateTask(final MainActivity activity, final String templatePath, final String reportPath, final Report.REPORT_TYPE reportType)
	{
		this.activity = activity;
		this.templatePath = templatePath;
		this.reportPath = reportPath;
		this.reportType = reportType;
	}

	protected Exception copyTemplate(Void... params)
	{
		try
		{
			File reportFile = new File(reportPath);
			File tempFile = new File(templatePath);
			FileUtils2.copyRecursive(reportFile, tempFile);
			ReportManager.getInstance().openReport(tempFile);
			// A null reportType keeps whatever type the opened file already has.
			if (null != reportType)
				ReportManager.getInstance().getReport().setType(reportType);
			ReportManager.getInstance().getReport().getType();
			Report.REPORT_TYPE reportType = Report.REPORT_TYPE.PARTIAL_REPORT;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return e;
		}
		// Unlike OpenReportTask, this sets no extras on the intent.
		Intent intent = new Intent(Intent.ACTION_EDIT, null, activity, MainReportActivity.class);
		activity.startActivity(intent);
		return null;
	}

	protected void showResult(Exception result)
	{
		try
		{
			// Errors from dismissing are ignored so that the failure alert below still appears.
			progressDialog.dismiss();
		}
		catch (Exception e)
		{
			// ignored
		}
		if (null != result)
		{
			AlertHelper.showAlert(activity, result.getMessage(), "Opening template failed");
		}
	}

	@Override
	protected Exception doInBackground(Void... params)
	{
		return copyTemplate(params);
	}

	@Override
	protected void onPostExecute(Exception result)
	{
		showResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog title is the base name of templatePath.
		progressDialog = ProgressDialog.show(activity, FileUtils2.getBaseName(templatePath),
				activity.getText(MenuIds.loading_template), true);
	}
}
