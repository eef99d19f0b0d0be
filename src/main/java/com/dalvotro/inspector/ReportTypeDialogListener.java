/*
 * Handles a click in the first export dialog. If the export offers options, a second list dialog
 * asks for one; otherwise the PDF build starts at once. ReportTypeItemListener applies the chosen
 * option and starts the same build.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvotro.reporter.render.ExportAction;
import com.dalvotro.reporter.render.ExportOption;

class ReportTypeDialogListener implements DialogInterface.OnClickListener {

    final MainReportActivity activity;
    private final ExportAction report;
    ReportTypeDialogListener(final MainReportActivity _activity,final ExportAction _report) {

        activity = _activity;
        report = _report;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // The clicked index is not read. The first dialog always closes before anything else
        // happens.
        dialogInterface.dismiss();
        if(report.getOptions().length > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("PDF Report Type");
            ExportOption[] options = report.getOptions();
            String[] items = new String[options.length];
            // The labels follow the order of the option array, so a clicked index maps straight
            // back into options.
            for(int i=0;i<options.length;i++)
                items[i] = options[i].value;
            builder.setItems(items, new ReportTypeItemListener(this,report,options));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else {
            // The activity serves as both the owner and the Context of the build task.
            new PdfBuildTask(activity, activity, report).execute();
        }
    }
}
