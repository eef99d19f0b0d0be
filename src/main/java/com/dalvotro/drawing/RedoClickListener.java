package com.dalvotro.drawing;

import android.view.View;

class RedoClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    RedoClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Redoes the last undone stroke through the activity.
     */
    public void onClick(View v)
    {
        activity.redoLastStroke();
    }
}
