package com.dalvotro.drawing;

import android.view.View;

class RedoClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    RedoClickListener(DrawingActivity activity) {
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
