/*
 * Dialog button handler that dismisses the dialog it belongs to, for any button, and leaves the
 * report activity alone.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class MainReportCancelListener implements DialogInterface.OnClickListener
{
    final MainReportActivity activity;

    MainReportCancelListener(MainReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
