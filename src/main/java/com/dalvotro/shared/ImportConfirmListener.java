/*
 * Performs an import the user has confirmed, writing the incoming file or package into the
 * activity's reports folder. When the target already exists, it writes nothing and opens an
 * overwrite prompt instead, passing along the open stream or the source file so the YES listener
 * can do the work later. Otherwise it writes at once and may then open the result as a report or
 * ask for a report name.
 */
package com.dalvotro.shared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.dalvotro.core.FileUtils;
import com.dalvotro.reporter.report.ReportManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Confirms an import; type 1 or 3 copies a report or template file, and type 2 or 4 extracts a
 * package.
 */
class ImportConfirmListener implements DialogInterface.OnClickListener {
		
		private final Uri uri;
		/**
		 * The switch handles the values 1 to 4; any other value does nothing.
		 */
		private final int reportType;

		final MainActivity activity;
		
		ImportConfirmListener (MainActivity activity, int reportType, Uri uri) {
			this.activity = activity;
			this.reportType = reportType;
			this.uri = uri;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			File dest;
			String path;
			// 1 and 3 copy a report or template file, 2 and 4 extract a report or template package
			switch(reportType){
			
				case 1:
				case 3:
					dialog.dismiss();
					// Only file-scheme Uris are copied; any other scheme falls through to the
					// break with nothing done.
					if (uri.getScheme().contentEquals("file")) {
						InputStream stream = null;
						try {
							stream = activity.getContentResolver().openInputStream(uri);
							// A null stream or a missing file ends the import silently.
							if (stream == null){
								break;
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							break;
						}
						
						String fileName = FileUtils.getFileName(uri.getPath());
						// The target keeps the name FileUtils.getFileName takes from the Uri path,
						// placed directly in reportsDir.
						path = activity.reportsDir + File.separator + fileName;
						dest = new File(path);
						if (dest.exists()){
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("Confirm");
							builder.setMessage(((reportType == 1)? "Report " : "Template ") + "already exists. Are you sure you want to Overwrite?");
							// The stream is left open and handed to FileOverwriteListener, which
							// copies it only if YES is pressed.
							builder.setPositiveButton("YES", new FileOverwriteListener(this, path, stream, reportType));
							builder.setNegativeButton("NO", new OverwriteCancelListener(this));
							
							AlertDialog confirmDialog = builder.create();
							confirmDialog.show();
						} else {
							
							try {
								FileOutputStream os = new FileOutputStream(path);
								FileUtils.copyStream(stream, os);
								// The copy happens for any button, but the file is opened only
								// when which is 1; type 1 opens a report, and type 3 asks for
								// a report name.
								if (1 == which){
									if (reportType == 1){
										activity.openReportTask(null, path, false);
									} else {
										activity.promptReportName(path);
									}
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					break;
					
				case 2:
				case 4:
					dialog.dismiss();
					
					File source = new File(uri.getPath());
					// The package is read as a plain file path from the Uri, and ReportManager
					// checks for a matching entry in the reports folder before anything is
					// extracted.
					if (ReportManager.hasMatchingEntry(source, activity.reportsDir)){
						
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("Confirm");
						builder.setMessage(((reportType == 2)? "Report " : "Template ") + "already exists. Are you sure you want to Overwrite?");
						builder.setPositiveButton("YES", new ReportOverwriteListener(this, source, reportType));
						builder.setNegativeButton("NO", new ReportOverwriteCancelListener(this));
						
						AlertDialog confirmDialog = builder.create();
						confirmDialog.show();
					} else {
						
						// With no clash the package is extracted at once, and the returned file is
						// the one opened or named.
						File extracted = ReportManager.extractFile(source, activity.reportsDir);
						if (1 == which){
							if (reportType == 2){
								
								activity.openReportTask(null, extracted.getAbsolutePath(), false);
							} else {
								activity.promptReportName(extracted.getAbsolutePath());
							}
						}
					}
					
					break;
			}
		
		}
		
	}
