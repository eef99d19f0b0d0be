/*
 * Runs when the user agrees to overwrite an existing report or template during an import. It
 * writes the pending input stream over the file at path, then either opens it as a report for type
 * 1 or asks for a report name for any other type.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

import com.dalvotro.core.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileOverwriteListener implements DialogInterface.OnClickListener {
		
		final ImportConfirmListener importListener;
		private final String path;
		private final InputStream stream;
		private final int type;
		
		FileOverwriteListener (ImportConfirmListener importListener, String path, InputStream stream, int type) {
			this.importListener = importListener;
			this.path = path;
			this.stream = stream;
			this.type = type;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
			try {
				FileOutputStream os;
				os = new FileOutputStream(path);
				FileUtils.copyStream(stream, os);
				if (type == 1){
					importListener.activity.openReportTask(null, path, false);
				} else {
					importListener.activity.promptReportName(path);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
}
