/*
 * Applies the option picked in the report type list to the export, then starts a PdfBuildTask for
 * it through the parent's activity.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

import com.dalvotro.reporter.render.ExportAction;
import com.dalvotro.reporter.render.ExportOption;

class ReportTypeItemListener implements DialogInterface.OnClickListener {

    final ReportTypeDialogListener parent;
    private final ExportOption[] types;
    private final ExportAction report;

    ReportTypeItemListener(final ReportTypeDialogListener _parent,final ExportAction _report,final ExportOption[] _types) {
        parent = _parent;
        report = _report;
        types = _types;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // i is the index of the tapped label. It lines up with types because the labels were built
        // from that array in order.
        report.setOption(types[i]);
        new PdfBuildTask(parent.activity,parent.activity, report).execute();
    }
}
