/*
 * Item click handler for a grid dialog that closes the dialog and passes the tapped item's text to
 * the activity's selectTool.
 */
package com.dalvotro.drawing;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ToolPickListener implements AdapterView.OnItemClickListener {

    final DrawingActivity activity;
    private final AlertDialog dialog;

    ToolPickListener(DrawingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // The dialog is dismissed first, so it closes even if selectTool fails.
        dialog.dismiss();
        // The item's text is passed to selectTool as the tool name.
        activity.selectTool(parent.getItemAtPosition(position).toString());
    }
}
