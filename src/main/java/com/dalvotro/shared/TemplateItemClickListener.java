/*
 * Click handler for the template chooser list: it closes the chooser and passes the clicked row's
 * file path to promptReportName, which asks for the new report's name. It holds the same adapter
 * the list shows, so the position indexes that adapter directly.
 */
package com.dalvotro.shared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvotro.inspector.FileListAdapter;

class TemplateItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    private final AlertDialog dialog;
    private final FileListAdapter templates;

    TemplateItemClickListener(final MainActivity activity, final AlertDialog dialog, final FileListAdapter templates) {
        this.activity = activity;
        this.dialog = dialog;
        this.templates = templates;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        dialog.dismiss();
        String templatePath = templates.getFilePath(position);
        activity.promptReportName(templatePath);
    }
}
