/*
 * Background task that either creates a new numbered report from a template or opens an existing
 * report file, then starts the report editor with the path. New reports take their number from the
 * "report.number" counter in the product preferences. onPreExecute shows a progress dialog and
 * doInBackground runs loadReport. onPostExecute closes the dialog and, when loadReport returned an
 * exception, shows an alert with a create- or open-specific title.
 */
package com.dalvotro.shared;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvotro.android.AlertHelper;
import com.dalvotro.core.FileUtils;
import com.dalvotro.inspector.InspectorUtils;
import com.dalvotro.inspector.MainReportActivity;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.MenuIds;

import java.io.File;

class OpenReportTask extends AsyncTask<Void, Void, Exception>
{
	final MainActivity activity;
	private final String reportPath;
	private final boolean createNew;
	private final String templatePath;

	private ProgressDialog progressDialog;
	final SharedPreferences prefs;

	OpenReportTask(final MainActivity activity, final String reportPath, final boolean createNew, final String templatePath)
	{
		this.activity = activity;
		this.reportPath = reportPath;
		this.createNew = createNew;
		this.templatePath = templatePath;
		this.prefs = activity.getSharedPreferences(InspectorUtils.getProduct(), 0);
	}

	protected Exception loadReport(Void... params)
	{
		if (createNew)
		{
			// A missing or empty value gives 1, and a success then stores "2". A non-numeric value
			// makes parseInt throw, and that call comes before the try.
			String reportNumStr = prefs.getString("report.number", "1");
			if (reportNumStr.length() == 0 || reportNumStr.equals(""))
				reportNumStr = "1";
			int reportNumber = Integer.parseInt(reportNumStr);
			try
			{
				activity.openNewReport(this.templatePath, reportPath, reportNumber);
				// The counter advances only after openNewReport returns, so a failed creation
				// leaves the number for the next attempt.
				prefs.edit().putString("report.number", Integer.toString(reportNumber + 1)).commit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return e;
			}
		}
		else
		{
			try
			{
				ReportManager.getInstance().openReport(new File(reportPath));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return e;
			}
		}
		try
		{
			if (ReportManager.getInstance().getReport().getType() != Report.REPORT_TYPE.PARTIAL_REPORT)
			{
				Report.REPORT_TYPE reportType = Report.REPORT_TYPE.REPORT;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when creating or opening succeeded; the extras pass the report path and the
		// same default template asset that openNewReport falls back on.
		Intent intent = new Intent(Intent.ACTION_EDIT, null, activity, MainReportActivity.class);
		intent.putExtra("RESULT_TEMPLATE_ASSET", "templates/default.jet");
		intent.putExtra("RESULT_REPORT_PATH", reportPath);
		activity.startActivity(intent);
		return null;
	}

	protected void showResult(Exception result)
	{
		try
		{
			progressDialog.dismiss();
		}
		catch (Exception e)
		{
			// ignored
		}
		if (null != result)
		{
			AlertHelper.showAlert(activity, result.getMessage(), createNew ? "New Report Failed" : "Open Report Failed");
		}
	}

	@Override
	protected Exception doInBackground(Void... params)
	{
		return loadReport(params);
	}

	@Override
	protected void onPostExecute(Exception result)
	{
		showResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		// The message depends on the path's type: REPORT shows the loading-report text, and any
		// other type shows the loading-template text.
		Report.REPORT_TYPE reportType = ReportManager.getReportType(reportPath);
		CharSequence text = (reportType == Report.REPORT_TYPE.REPORT) ? activity.getText(MenuIds.loading_report) : activity
				.getText(MenuIds.loading_template);
		progressDialog = ProgressDialog.show(activity, FileUtils.getBaseName(reportPath), text, true);
	}
}
