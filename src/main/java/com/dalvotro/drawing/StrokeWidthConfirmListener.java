/*
 * On click, applies the seek bar's integer progress as the view's stroke width.
 */
package com.dalvotro.drawing;

import android.content.DialogInterface;
import android.widget.SeekBar;

class StrokeWidthConfirmListener implements DialogInterface.OnClickListener
{
    final DrawingActivity activity;
    private final SeekBar seekBar;

    StrokeWidthConfirmListener(DrawingActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The paint is rebuilt, so strokes already drawn keep their old width.
        activity.drawView.setStrokeWidth(seekBar.getProgress());
    }
}
