package com.dalvotro.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

/**
 * Renders the state of a {@link DrawingView}: each frame is drawn into the view's bitmap (the
 * image that Save writes) at the drawing size, and then onto the view's surface. Runs until
 * {@link #requestStop()}.
 */
class DrawingThread extends Thread
{
    private final DrawingView   view;
    private final SurfaceHolder holder;
    private volatile boolean    running = true;

    DrawingThread(DrawingView view, SurfaceHolder holder, Context context)
    {
        this.view = view;
        this.holder = holder;
    }

    void requestStop()
    {
        running = false;
    }

    @Override
    public void run()
    {
        while(running)
        {
            // the view changes its paths only while holding its own lock (onTouchEvent)
            synchronized(view)
            {
                render();
            }
            if(view.bitmap != null)
            {
                Canvas c = holder.lockCanvas();
                if(c != null)
                {
                    c.drawColor(Color.BLACK);
                    c.drawBitmap(view.bitmap, 0, 0, null);
                    holder.unlockCanvasAndPost(c);
                }
            }
            try
            {
                sleep(30);
            }
            catch(InterruptedException e)
            {}
        }
    }

    /**
     * Draws the background, then fills, strokes and shapes, the shape being dragged, smileys and
     * texts, and last the text being typed.
     */
    private void render()
    {
        int width = (view.drawingWidth == 0) ? view.getWidth() : view.drawingWidth;
        int height = (view.drawingHeight == 0) ? view.getHeight() : view.drawingHeight;
        if(width <= 0 || height <= 0)
        {
            return;
        }
        // a background colour is (re)painted when it changed; a picture background is kept
        if(view.bgBitmap == null || (view.dirty && view.keepBackground))
        {
            view.createBackgroundBitmap();
        }
        view.dirty = false;
        if(view.bitmap == null || view.bitmap.getWidth() != width || view.bitmap.getHeight() != height)
        {
            view.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.canvas = new Canvas(view.bitmap);
        }
        Canvas c = view.canvas;
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        c.drawBitmap(view.bgBitmap, 0, 0, null);

        // snapshots: the lists may change on the UI thread (undo, redo, clear) while drawing
        drawPaths(c, view.fillPaths.toArray(), view.fillPaints.toArray());
        drawPaths(c, view.paths.toArray(), view.paints.toArray());

        if(view.effect == DrawingMode.Normal && view.shape != ShapeType.Path && view.moved && !view.drawn
           && view.startPt != null)
        {
            c.drawPath(createShapePath(view.startPt, view.currentPt), view.paint);
        }

        Object[] points = view.smileyPoints.toArray(), bitmaps = view.smileyBitmaps.toArray();
        for(int i = 0; i < Math.min(points.length, bitmaps.length); i++)
        {
            Bitmap b = (Bitmap) bitmaps[i];
            PointF p = (PointF) points[i];
            if(b != null && p != null)
            {
                c.drawBitmap(b, p.x - b.getWidth() / 2, p.y - b.getHeight() / 2, null);
            }
        }

        Object[] texts = view.texts.toArray(), textPoints = view.textPoints.toArray(), textPaints = view.textPaints.toArray();
        for(int i = 0; i < Math.min(texts.length, Math.min(textPoints.length, textPaints.length)); i++)
        {
            PointF p = (PointF) textPoints[i];
            if(texts[i] != null && p != null && textPaints[i] != null)
            {
                c.drawText((String) texts[i], p.x, p.y, (Paint) textPaints[i]);
            }
        }
        if(view.textInputActive && view.textPaint != null && view.currentPt != null)
        {
            c.drawText(view.text, view.currentPt.x, view.currentPt.y, view.textPaint);
        }
    }

    private static void drawPaths(Canvas c, Object[] paths, Object[] paints)
    {
        for(int i = 0; i < Math.min(paths.length, paints.length); i++)
        {
            if(paths[i] != null && paints[i] != null)
            {
                c.drawPath((Path) paths[i], (Paint) paints[i]);
            }
        }
    }

    /**
     * The shape being dragged, built as DrawingView builds it on touch up.
     */
    private Path createShapePath(PointF start, PointF end)
    {
        Path path = new Path();
        path.moveTo(start.x, start.y);
        view.addShape(path, start.x, start.y, end.x, end.y);
        return path;
    }
}
