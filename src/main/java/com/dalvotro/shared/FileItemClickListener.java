/*
 * Handles a tap on a file in the activity's list. When the activity was started with a pick or
 * get-content action, it returns the tapped file to the caller in a result intent and finishes.
 * Otherwise it hands a PDF to an outside viewer, or passes any other file to the activity's
 * openReportTask after closing the report already loaded.
 */
package com.dalvotro.shared;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalvotro.inspector.FileListAdapter;
import com.dalvotro.reporter.report.ReportManager;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
		
		final MainActivity activity;
		
		FileItemClickListener (MainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
			
			if (!this.activity.fileAdapter.isEmpty()) {
				String baseName = this.activity.fileAdapter.getFileBaseName(pos);
				boolean isPdf = this.activity.fileAdapter.getFileName(pos).toLowerCase().endsWith(".pdf");
				if (this.activity.action.contentEquals("android.intent.action.PICK") || this.activity.action.contentEquals("android.intent.action.GET_CONTENT")) {
					Intent readData = new Intent("com.dalvotro.inspector.ACTION_RETURN_FILE");
					readData.addCategory(Intent.CATEGORY_OPENABLE);
					try {
						// The file path is appended as another segment of
						// MainActivity.providerUri; the caller gets that Uri with a read grant,
						// plus a plain file Uri in EXTRA_STREAM.
						Uri path = MainActivity.providerUri.buildUpon().appendPath(this.activity.fileAdapter.getFilePath(pos)).build(); 
						if (path != null) {
							readData.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							readData.setData(path);
							readData.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.activity.fileAdapter.getItem(pos)));
							this.activity.setResult(Activity.RESULT_OK, readData);
						}
						else {
							readData.setDataAndType(null, "");
							this.activity.setResult(Activity.RESULT_CANCELED, readData);
						}
						this.activity.finish();
					}
					catch (IllegalArgumentException e) {
						Log.e("File Selector", "The selected file can't be shared: " + this.activity.fileAdapter.getFilePath(pos));
					}
				}
				else {
					if (isPdf == false){
						
						// A report already held by ReportManager is closed before the new one
						// opens; a failure while closing is printed and the open still goes ahead.
						if (ReportManager.getInstance().getReport() != null) {
							try {
								ReportManager.getInstance().closeReport();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						this.activity.openReportTask(null, ((FileListAdapter)av.getAdapter()).getFilePath(pos), false);
					}

					if (isPdf) {
						Uri path = Uri.fromFile(new File(this.activity.fileAdapter.getItem(pos).getAbsolutePath()));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(path, "application/pdf");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// A missing PDF viewer is reported in a toast, and the app keeps running.
						try {
							this.activity.startActivity(intent);
						}
						catch(ActivityNotFoundException e) {
							Toast.makeText(av.getContext(), "No application available to view pdf", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
