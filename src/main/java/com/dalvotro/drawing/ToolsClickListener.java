/*
 * Button handler that passes the click to the drawing activity, which opens the tools dialog.
 */
package com.dalvotro.drawing;

import android.view.View;

class ToolsClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    ToolsClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the tools dialog through the activity.
     */
    public void onClick(View v)
    {
        activity.showToolsDialog();
    }
}
