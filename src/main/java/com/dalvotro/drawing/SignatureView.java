/*
 * Custom view that collects every touch stroke into one path and draws that path whenever it is
 * invalidated. A down touch starts a new subpath and enables the activity's Save button. Moves and
 * the final up touch extend the subpath with straight segments. clear empties the path, and the
 * clear listener disables Save again.
 */
package com.dalvotro.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The signature pad: strokes follow the finger in black; the first stroke enables the
 * activity's Save button.
 */
public class SignatureView extends View
{
    private final SignatureCaptureActivity activity;
    private final Paint paint = new Paint();
    private final Path  path = new Path();

    public SignatureView(Context context, SignatureCaptureActivity activity, AttributeSet attrs)
    {
        super(context, attrs);
        this.activity = activity;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5f);
    }

    /** Removes all strokes. */
    public void clear()
    {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // moveTo opens a separate subpath, so a new stroke is not joined to the last one by a
            // line.
            path.moveTo(x, y);
            activity.saveButton.setEnabled(true);
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            path.lineTo(x, y);
            break;
        default:
            // Other actions are not consumed and leave the path unchanged.
            return false;
        }
        // A redraw is requested after each handled event, so onDraw shows the new segment at once.
        invalidate();
        return true;
    }
}
