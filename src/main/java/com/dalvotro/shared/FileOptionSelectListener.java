/*
 * Acts on the option picked from the long-press menu that FileOptionsLongClickListener builds for
 * one list position. Open loads a report, template or partial report in the activity, or hands a
 * PDF to an outside viewer. Send mails a PDF, or packs the file and offers the package through a
 * share chooser. Delete and copy each open a second dialog, and that dialog's listeners finish the
 * work using this object's position and its link back to the activity.
 */
package com.dalvotro.shared;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalvotro.core.FilePackage;
import com.dalvotro.core.FileUtils;
import com.dalvotro.inspector.AppFeature;
import com.dalvotro.inspector.FileListAdapter;
import com.dalvotro.inspector.InspectorUtils;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Report.REPORT_TYPE;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.MenuIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class FileOptionSelectListener implements DialogInterface.OnClickListener {
		
		/**
		 * Option ids mapped to their labels; the same map supplied the dialog rows, so its key
		 * order matches the row index passed to onClick.
		 */
		private final Map map;
		private final AdapterView listView;
		/**
		 * -1 for a PDF, otherwise the REPORT_TYPE value that the long-click listener worked out
		 * from the file name.
		 */
		private final int fileType;
		private final int position;
		private final String fileName;

		final FileOptionsLongClickListener longClickListener;
		
		FileOptionSelectListener (FileOptionsLongClickListener longClickListener, Map map, int fileType, AdapterView listView, int position, String fileName) {
			this.longClickListener = longClickListener;
			this.map = map;
			this.fileType = fileType;
			this.listView = listView;
			this.position = position;
			this.fileName = fileName;
		}

		@Override
		public void onClick(DialogInterface arg0, int which) {
			// keySet and values of one unchanged map iterate in the same order, so row which maps
			// back to the id of the label tapped: if the map lists open, send and delete, row 2
			// gives the delete id.
			Integer key = (Integer)map.keySet().toArray()[which];
			if (MenuIds.file_open == key){
				if (fileType == REPORT_TYPE.REPORT.getValue()
						|| fileType == REPORT_TYPE.TEMPLATE.getValue()
						|| fileType == REPORT_TYPE.PARTIAL_REPORT.getValue()) {

					// A loaded report is closed before the chosen one opens; a close failure is
					// printed and opening continues.
					if (ReportManager.getInstance().getReport() != null) {
						try {
							ReportManager.getInstance().closeReport();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					longClickListener.activity.openReportTask(null, ((FileListAdapter) listView.getAdapter()).getFilePath(position), false);
				}
				// Type -1 is how the long-click listener marks a name ending in .pdf, so open here
				// means viewing it in an outside app.
				if (fileType == -1){
					
					Uri path = Uri.fromFile(new File(longClickListener.activity.fileAdapter.getItem(position).getAbsolutePath()));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try {
						longClickListener.activity.startActivity(intent);
					}
					catch(ActivityNotFoundException e) {
						Toast.makeText(listView.getContext(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
					}
				}
			}
			if (MenuIds.file_send == key){
				String path = ((FileListAdapter)listView.getAdapter()).getFilePath(position);
				if (path.toLowerCase().endsWith(".pdf")){
					
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("application/pdf");
					
					// With no default recipient stored, the intent stays application/pdf, and the
					// chooser offers any app that can share a PDF.
					String to = longClickListener.activity.prefs.getString("email.default.to", "");
					if (StringUtils.isNotBlank(to)){
						// The message/rfc822 type replaces application/pdf and the address goes in
						// EXTRA_EMAIL. No mailto: data Uri: mail apps that match SEND on the type
						// alone would not match it.
						intent.setType("message/rfc822");
						intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
					}
					
					//subject, defaulting to the file name
					String email_subject = longClickListener.activity.prefs.getString("email.client.subject", "");
					if (email_subject.length() == 0){
						email_subject = FileUtils.getFileName(path);
					}
					intent.putExtra(Intent.EXTRA_SUBJECT, email_subject);
					
					//body, defaulting to the file name
					String email_body = longClickListener.activity.prefs.getString("email.client.body", "");
					if (email_body.length() == 0){
						email_body = FileUtils.getFileName(path);
					}
					intent.putExtra(Intent.EXTRA_TEXT, email_body);
					
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+path));
					intent.putExtra(Intent.EXTRA_TITLE, FileUtils.getFileName(path));
					
					// Each send path starts its chooser with its own request code: 1 for a PDF,
					// 101 for a report package and 102 for a template package.
					longClickListener.activity.startActivityForResult(Intent.createChooser(intent, "Send PDF"), 1);
				} else {
					// The package kind follows the enabled features, not fileType. With
					// SendReports on, any non-PDF, templates included, is packed as a Report
					// .rptz, and SendTemplates is tried only when SendReports is off.
					if (longClickListener.activity.extensionManager.hasFeature(AppFeature.SendReports)){
						
						longClickListener.activity.sendPackage = new FilePackage("Report", "1.0");
						try {
							// The package is kept on the activity and written to the temp dir
							// under the file's base name, so base name north gives <temp
							// dir>/north.rptz holding the one file at this position. openOutput,
							// addFile and close run in that order.
							longClickListener.activity.sendPackage.openOutput(InspectorUtils.getTempDir(longClickListener.activity) + File.separator +((FileListAdapter)listView.getAdapter()).getFileBaseName(position)+ ".rptz");
							longClickListener.activity.sendPackage.addFile(((FileListAdapter) listView.getAdapter()).getFilePath(position));
							longClickListener.activity.sendPackage.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("application/x-rptz, application/octet-stream");
						intent.putExtra(Intent.EXTRA_SUBJECT, FileUtils.getFileName(longClickListener.activity.sendPackage.getPath()));
						intent.putExtra(Intent.EXTRA_TEXT, longClickListener.activity.prefs.getString("email.client.body", ""));
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+longClickListener.activity.sendPackage.getPath()));
						intent.putExtra(Intent.EXTRA_TITLE, FileUtils.getFileName(longClickListener.activity.sendPackage.getPath()));
						longClickListener.activity.startActivityForResult(Intent.createChooser(intent, "Send Report"), 101);
					} else {
						if (longClickListener.activity.extensionManager.hasFeature(AppFeature.SendTemplates)){
							
							longClickListener.activity.sendPackage = new FilePackage("Template", "1.0");
							try {
								longClickListener.activity.sendPackage.openOutput(InspectorUtils.getTempDir(longClickListener.activity) + File.separator +((FileListAdapter)listView.getAdapter()).getFileBaseName(position)+ ".tmplz");
								longClickListener.activity.sendPackage.addFile(((FileListAdapter) listView.getAdapter()).getFilePath(position));
								longClickListener.activity.sendPackage.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Unlike the report path, the template intent sets no subject or body
							// text.
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("application/x-tmplz, application/octet-stream");
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+longClickListener.activity.sendPackage.getPath()));
							intent.putExtra(Intent.EXTRA_TITLE, FileUtils.getFileName(longClickListener.activity.sendPackage.getPath()));
							longClickListener.activity.startActivityForResult(Intent.createChooser(intent, "Send Template"), 102);
						}
					}
				}
				
			}
			if (MenuIds.file_delete == key){
				
				// Deleting needs a second confirmation: DeleteConfirmListener removes the file at
				// this position and reloads the list, while NO only dismisses.
				AlertDialog.Builder builder = new AlertDialog.Builder(listView.getContext());
				builder.setTitle("Confirm");
				builder.setMessage("Are you sure you want to delete "+fileName+" ?");
				builder.setPositiveButton("YES", new DeleteConfirmListener(this, position));
				builder.setNegativeButton("NO", new DeleteCancelListener(this));
				AlertDialog confirmDialog = builder.create();
				confirmDialog.show();
			}
			// Copy acts only for templates and partial reports; for other types this menu id does
			// nothing here.
			if (MenuIds.file_copy == key && (fileType == REPORT_TYPE.TEMPLATE.getValue()|| fileType == REPORT_TYPE.PARTIAL_REPORT.getValue())){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(listView.getContext());
				builder.setTitle("Copy");
				LayoutInflater inflater = (LayoutInflater) longClickListener.activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				// The inflated view is handed to CopyConfirmListener, so it can read the name
				// field and the radio button when Ok is pressed.
				View dialog = inflater.inflate(LayoutIds.dialog_copy_template, null);
				
				builder.setView(dialog);
				builder.setPositiveButton("Ok", new CopyConfirmListener(this, position, dialog));
				builder.setNegativeButton("Cancel", new CopyCancelListener(this));
				
				AlertDialog copyDialog = builder.create();
				copyDialog.show();
			}
		}
	}
