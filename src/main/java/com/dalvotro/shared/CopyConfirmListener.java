/*
 * Handles the OK button of the copy dialog that FileOptionSelectListener builds for templates and
 * partial reports. It reads the new name typed into the dialog view and passes the selected file's
 * path, a target path and a report type to the activity's copyTemplateAndOpen.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalvotro.reporter.report.Report.REPORT_TYPE;
import com.dalvotro.res.ResId;

import java.io.File;

class CopyConfirmListener implements DialogInterface.OnClickListener {
		
		final FileOptionSelectListener optionListener;
		private final int position;
		private final View dialogView;

		CopyConfirmListener (FileOptionSelectListener optionListener, int position, View dialogView) {
			this.optionListener = optionListener;
			this.position = position;
			this.dialogView = dialogView;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			File src = optionListener.longClickListener.activity.fileAdapter.getItem(position);
			EditText editText = (EditText)this.dialogView.findViewById(ResId.editText1);
			String destFileName = editText.getText().toString();
			// An empty name stops here, so nothing is copied.
			if (destFileName == null || destFileName.length() == 0) {
				return;
			}
			RadioButton templateRadio = (RadioButton)this.dialogView.findViewById(ResId.radio0);
			// The radio button picks both suffix and type: the name north with the template radio
			// checked gives reportsDir/north.tmpl2.h2.db as a TEMPLATE, and otherwise
			// north.part2.h2.db as a PARTIAL_REPORT.
			String dest = optionListener.longClickListener.activity.reportsDir + File.separator + destFileName + (templateRadio.isChecked() ? ".tmpl2" : ".part2") + ".h2.db";
			
			optionListener.longClickListener.activity.copyTemplateAndOpen(src.getAbsolutePath(), dest, templateRadio.isChecked() ? REPORT_TYPE.TEMPLATE : REPORT_TYPE.PARTIAL_REPORT);
			dialog.dismiss();
		}
}
