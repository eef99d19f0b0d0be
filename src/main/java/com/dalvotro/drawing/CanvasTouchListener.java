package com.dalvotro.drawing;

import android.view.MotionEvent;

/**
 * Told by {@link DrawingView} of each touch down, before the view handles it.
 */
public interface CanvasTouchListener
{
    boolean handleTouch(MotionEvent event);
}
