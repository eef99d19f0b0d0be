/*
 * Started by MainActivity.copyTemplateAndOpen, the steps run in AsyncTask order. onPreExecute
 * shows a progress dialog on the UI thread, doInBackground calls copyTemplate, and onPostExecute
 * hands copyTemplate's result to showResult. A null result means success; any exception is shown
 * as an alert after the dialog closes.
 */
package com.dalvotro.shared;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalvotro.android.AlertHelper;
import com.dalvotro.core.FileUtils;
import com.dalvotro.inspector.MainReportActivity;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.MenuIds;

import java.io.File;

/**
 * Runs copyRecursive(sourceFile, destFile) and opens the file at destPath off the UI thread,
 * then starts MainReportActivity. Any error is returned so it can be shown on the UI thread.
 */
class CopyTemplateTask extends AsyncTask<Void, Void, Exception>
{
	final MainActivity activity;
	private final String destPath;
	private final String sourcePath;
	private final Report.REPORT_TYPE reportType;

	private ProgressDialog progressDialog;

	CopyTemplateTask(final MainActivity activity, final String destPath, final String sourcePath, final Report.REPORT_TYPE reportType)
	{
		this.activity = activity;
		this.destPath = destPath;
		this.sourcePath = sourcePath;
		this.reportType = reportType;
	}

	protected Exception copyTemplate(Void... params)
	{
		try
		{
			File sourceFile = new File(sourcePath);
			File destFile = new File(destPath);
			FileUtils.copyRecursive(sourceFile, destFile);
			ReportManager.getInstance().openReport(destFile);
			// With a null reportType the opened report keeps whatever type it opened with.
			if (null != reportType)
				ReportManager.getInstance().getReport().setType(reportType);
			ReportManager.getInstance().getReport().getType();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return e;
		}
		// Reached only when copying and opening both succeeded; on an exception the editor is not
		// started.
		Intent intent = new Intent(Intent.ACTION_EDIT, null, activity, MainReportActivity.class);
		activity.startActivity(intent);
		return null;
	}

	protected void showResult(Exception result)
	{
		try
		{
			// Wrapped so that a failing dismiss cannot stop the error alert below.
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
		// The dialog title is the base name of destPath.
		progressDialog = ProgressDialog.show(activity, FileUtils.getBaseName(destPath),
				activity.getText(MenuIds.loading_template), true);
	}
}
