/*
 * Dialog button handler that calls buildPdf on the report activity it was built with, whatever
 * button was pressed.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class BuildPdfListener implements DialogInterface.OnClickListener
{
    final MainReportActivity activity;

    BuildPdfListener(MainReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.buildPdf();
    }
}
