package com.dalvotro.drawing;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    ShowMenuClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click to the activity's undoLastStroke.
     */
    public void onClick(View v)
    {
        activity.undoLastStroke();
    }
}
