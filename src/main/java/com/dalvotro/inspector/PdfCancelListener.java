/*
 * Cancel handler of the PDF progress dialog: it takes the build task from the activity, or else
 * from SharedStore under "PDFTask", cancels it with interruption allowed and shows a toast; with
 * no task, nothing happens.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalvotro.core.SharedStore;

class PdfCancelListener implements DialogInterface.OnCancelListener {

	final MainReportActivity activity;

	PdfCancelListener(MainReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.pdfBuildTask == null) {
			activity.pdfBuildTask = (PdfBuildTask) SharedStore.getInstance()
					.get("PDFTask");
		}
		if (activity.pdfBuildTask != null) {
			activity.pdfBuildTask.cancel(true);
			Toast.makeText(activity, "PDF Cancelled", Toast.LENGTH_LONG).show();
		}
	}
}
