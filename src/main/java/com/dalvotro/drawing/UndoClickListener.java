/*
 * Click handler asking the held activity to undo its last stroke, regardless of which view was
 * clicked.
 */
package com.dalvotro.drawing;

import android.view.View;

class UndoClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    UndoClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.undoLastStroke();
    }
}
