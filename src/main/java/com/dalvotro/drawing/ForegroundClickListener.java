/*
 * Click handler that asks the held activity to show its colour dialog for the Foreground tool
 * type, whatever view was clicked.
 */
package com.dalvotro.drawing;

import android.view.View;

class ForegroundClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    ForegroundClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.showColorDialog(ToolType.Foreground);
    }
}
