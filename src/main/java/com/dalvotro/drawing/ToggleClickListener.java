package com.dalvotro.drawing;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    ToggleClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click to the activity's redoLastStroke.
     */
    public void onClick(View v)
    {
        activity.redoLastStroke();
    }
}
