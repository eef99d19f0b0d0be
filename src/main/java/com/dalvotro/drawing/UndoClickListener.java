package com.dalvotro.drawing;

import android.view.View;

class UndoClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    UndoClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the shapes dialog through the activity.
     */
    public void onClick(View v)
    {
        activity.showShapesDialog();
    }
}
