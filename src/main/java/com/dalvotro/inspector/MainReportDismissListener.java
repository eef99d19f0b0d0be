/*
 * Dialog click handler that dismisses its dialog whichever button was pressed; it keeps the report
 * activity given to its constructor.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class MainReportDismissListener implements DialogInterface.OnClickListener
{
    final MainReportActivity activity;

    MainReportDismissListener(MainReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
