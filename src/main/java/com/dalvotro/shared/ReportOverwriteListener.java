/*
 * Runs when the user agrees to overwrite during a package import. It extracts the source package
 * into the activity's reports folder, then opens the extracted file as a report for type 2, or
 * asks for a report name for any other type, which ImportConfirmListener passes as 4.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

import com.dalvotro.reporter.report.ReportManager;

import java.io.File;

class ReportOverwriteListener implements DialogInterface.OnClickListener {
		
		final ImportConfirmListener importListener;
		private final File source;
		private final int type;
		
		ReportOverwriteListener (ImportConfirmListener importListener, File source, int type) {
			this.importListener = importListener;
			this.source = source;
			this.type = type;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
			File extracted = ReportManager.extractFile(source, importListener.activity.reportsDir);
			if (type == 2){
				importListener.activity.openReportTask(null, extracted.getAbsolutePath(), false);
			} else {
				importListener.activity.promptReportName(extracted.getAbsolutePath());
			}
		}
}
