package com.dalvotro.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The drawing view (canvas) is responsible for capturing input gestures and managing the state of graphic assets.
 * A separate {@link DrawingThread} is started for rendering.  The {@link DrawingView} internally maintains
 * collections of {@link Path} objects and related data representing the various user graphics (brush strokes and
 * shapes, fills, smileys, and text), together with their undone counterparts, and keeps the {@link Paint}
 * corresponding to the user's drawing tool selections.
 */
public class DrawingView extends SurfaceView implements SurfaceHolder.Callback
{
    /** The brush stroke width */
    private float       strokeWidth;

    /** the brush color */
    private int         color;

    /** the color before transitioning to a new color */
    private int         previousColor;

    /** the canvas background color */
    private int         bgColor;

    /** the paint alpha */
    private int         alpha;

    /** stroke style: {@link Paint.Style#FILL}, {@link Paint.Style#STROKE}, {@link Paint.Style#FILL_AND_STROKE} */
    private Paint.Style strokeStyle;

    /** used to manage the rendering in a separate thread (see {@link DrawingThread}) */
    private DrawingThread   drawThread;

    /** the context of the DrawingView */
    private Context     context;

    Bitmap              bitmap;

    /** indicates the dimensions of the drawing (could be different than the canvas area of the drawing view */
    int drawingWidth, drawingHeight;

    /**
     *  bgBitmap - the canvas background
     */
    Bitmap              bgBitmap;

    Canvas              canvas;

    /**
     * The paint for the current tool selection.
     */
    Paint               paint;

    PointF              startPt, currentPt;

    /**
     * Raw list; dispatchTouch casts every element to CanvasTouchListener, so only those may be
     * added.
     */
    ArrayList           touchListeners = new ArrayList();
    /**
     * The starting coordinates of the drawing object.
     */
    private float       startX, startY;

    /**
     * Collections of paths (and paint objects), with their undone counterparts for undo/redo.
     */
    ArrayList           paths = new ArrayList();
    /**
     * Each undone list mirrors its live list. Undo moves the last live entry to it, and redo moves
     * it back.
     */
    private ArrayList   undonePaths = new ArrayList();
    ArrayList           paints = new ArrayList();
    private ArrayList   undonePaints = new ArrayList();

    /** collections of generated regions resulting from brush strokes and shapes */
    private ArrayList   regions = new ArrayList(), undoneRegions = new ArrayList();

    /** collections of fill paths (and base paint) for bucket fills and undones */
    ArrayList           fillPaths = new ArrayList(), fillPaints = new ArrayList();
    private ArrayList   undoneFillPaths = new ArrayList(), undoneFillPaints = new ArrayList();

    /**
     * Used as both x and y corner radius for RoundRectangle shapes, in pixels.
     */
    float               cornerRadius = 10;

    /**
     * Set by selectEraser; while true the brush paints in the background colour, and the next
     * setShape or setEffect restores previousColor.
     */
    private boolean     pendingReset = false;

    boolean             dirty, keepBackground = true, moved, drawn,
                        textInputActive = false, textChanged = false;
    private Path        currentPath;

    /** smiley locations + smiley bitmaps */
    ArrayList           smileyPoints = new ArrayList();
    private ArrayList   undonePoints = new ArrayList();
    Bitmap              paintBitmap;
    ArrayList           smileyBitmaps = new ArrayList();
    private ArrayList   undoneSmileyBitmaps = new ArrayList();

    /** text locations + style info + text entries */
    private ArrayList   undoneTextPoints = new ArrayList(), undoneTextPaints = new ArrayList(), undoneTexts = new ArrayList();
    ArrayList           textPoints = new ArrayList(), textPaints = new ArrayList();
    /**
     * Editing buffer for text. It always ends with the "|" cursor, so "|" alone means nothing
     * typed yet.
     */
    String              text = "|";
    ArrayList           texts = new ArrayList<String>();

    /** type face */
    private Typeface    typeface;
    private InputMethodManager inputMethodManager;
    Paint               textPaint;

    ShapeType           shape = ShapeType.Path;
    DrawingMode         effect = DrawingMode.Normal;

    public DrawingView(Context context)
    {
        super(context);
        init(context);
    }
    public DrawingView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Direction from start to end in degrees, in the range -180 to 180. Screen y grows downward,
     * so (0,0) to (1,1) gives 45, pointing down-right.
     */
    public static float angleBetween(float sX, float sY, float eX, float eY)
	{
		return (float) (Math.toDegrees(Math.atan2(eY - sY, eX - sX)));
	}

    /**
     * Returns the index of a region containing the point, or -1 if none does. Coordinates are
     * truncated to int. The search stops at the first hit whose index is also valid in paths.
     */
    private int findRegionIndex(float x, float y)
    {
        int index = -1;
        Iterator<Region> iter = regions.iterator();
        while(iter.hasNext())
        {
            Region region = iter.next();
            if(region.contains((int)x, (int)y))
            {
                index = regions.indexOf(region);
                if(index < paths.size()) break;
            }
        }
        return index;
    }
    /**
     * The brush defaults must be set before resetPaint, which builds the paint from them.
     */
    private void init(Context context)
    {
        this.context = context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        strokeWidth = 8;
        color = Color.RED;
        strokeStyle = Paint.Style.STROKE;
        alpha = 255;
        resetPaint();
        drawingWidth = 0;
        drawingHeight = 0;

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setBgColor(Color.WHITE);
    }
    /**
     * Inserts before the trailing cursor: "ab|" plus "c" gives "abc|".
     */
    private void appendToText(String chs)
    {
        text = text.substring(0, text.length() -1);
        text += chs;
        text += "|";
    }
    /**
     * The sequence is: start a fill, start a stroke, or mark a point, depending on the mode. Then
     * commit any text being edited and record the touch point.
     */
    private void handleTouchDown(MotionEvent ev)
    {
        startX = ev.getX();
        startY = ev.getY();
        if(effect==DrawingMode.Fill)
        {
            int index = findRegionIndex(startX, startY);
            if(index != -1)
            {
                setFillMode((Path) paths.get(index));
            }
            else
            {
                // build a path representing the canvas
                Path canvasPath = new Path();
                // No stroke region was hit, so the whole view area is filled.
                canvasPath.addRect(0,0,getWidth(), getHeight(), Path.Direction.CW);
                setFillMode(canvasPath);
            }
        }
        else if(effect==DrawingMode.Normal)
        {
            currentPath = new Path();
            currentPath.moveTo(startX, startY);
            paths.add(currentPath);
            // The current paint object is stored as is. Setters build a new Paint rather than
            // mutating it, so earlier strokes keep their own look.
            paints.add(paint);

            if(shape!=ShapeType.Path)
            {
                startPt = new PointF();
                startPt.x = startX;
                startPt.y = startY;
            }
        }
        else
        {
            startPt = new PointF();
            startPt.x = ev.getX();
            startPt.y = ev.getY();
        }

        // A new touch ends text editing. This must run before currentPt is replaced below, because
        // the text is anchored at the point of the previous touch.
        if(textInputActive && text.length() > 1)
        {
            textInputActive = false;
            text = text.substring(0, text.length() -1);
            if(text.contains("|"))
            {
                text = text.substring(0, text.length() -1);
            }
            texts.add(text);
            textPoints.add(currentPt);
            textPaints.add(textPaint);
            text = "|";
        }
        if(effect==DrawingMode.Text)
        {
            textChanged = true;
            if(!textInputActive)
            {
                textInputActive = true;
                textPaint = new Paint(paint);
                textPaint.setStrokeWidth(1);
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Text size scales with the brush: a width of 8 gives 48.
                textPaint.setTextSize(6 * strokeWidth);
                textPaint.setTypeface(typeface);
            }

            // Toggles the soft keyboard on every touch in Text mode.
            inputMethodManager.toggleSoftInput(0,0);
        }

        // A fresh PointF is needed because earlier points are kept in textPoints and smileyPoints,
        // and handleTouchMove mutates this one in place.
        currentPt = new PointF();
        currentPt.x = ev.getX();
        currentPt.y = ev.getY();
        drawn = false;
    }
    private void handleTouchMove(MotionEvent ev)
    {
        if(effect == DrawingMode.Normal && shape == ShapeType.Path)
        {
            // the previous point is the control point, the current point becomes the new start point
            currentPath.quadTo(startX, startY, ev.getX(), ev.getY());
            startX = ev.getX();
            startY = ev.getY();
        }
        moved = true;
        currentPt.x = ev.getX();
        currentPt.y = ev.getY();
    }
    /**
     * Always builds a new Paint, so paints already recorded for strokes are never changed.
     */
    private void resetPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(strokeStyle);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(alpha);
    }
    /**
     * Adds the current shape, dragged from (x1, y1) to (x2, y2), to path. A line or a freehand
     * path goes on from the path's last point; every other shape is anchored at (x1, y1).
     */
    void addShape(Path path, float x1, float y1, float x2, float y2)
    {
        if(shape==ShapeType.Line || shape == ShapeType.Path)
        {
            path.lineTo(x2, y2);
        }
        else
        {
            if(shape==ShapeType.Rectangle)
            {
                path.addRoundRect(new RectF(x1, y1, x2, y2), 0, 0, Path.Direction.CW);
            }
            else if(shape==ShapeType.RoundRectangle)
            {
                path.addRoundRect(new RectF(x1, y1, x2, y2), cornerRadius, cornerRadius, Path.Direction.CW);
            }
            else if(shape==ShapeType.Ellipse)
            {
                path.addOval(new RectF(x1, y1, x2, y2), Path.Direction.CW);
            }
            else if(shape==ShapeType.Circle)
            {
                // Centred on the start point, with the drag distance as radius: from (0,0) to
                // (3,4) gives 5.
                float radius = (float) Math.sqrt( (Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)) );
                path.addCircle(x1, y1, radius, Path.Direction.CW);
            }
            else if(shape==ShapeType.Arrow)
            {
                path.addPath(createArrowPath(20, x1, y1, x2, y2));
            }
        }
    }
    /**
     * In Normal mode this relies on currentPath from the preceding touch down. Every shape is
     * anchored at the start point recorded there.
     */
    private void handleTouchUp(MotionEvent event)
    {
        // on up finish the path or shape and record its region
        if(effect == DrawingMode.Normal)
        {
            addShape(currentPath, startX, startY, event.getX(), event.getY());

            // The region is the path clipped to its own bounds, which are truncated to int. Fill
            // mode hit-tests against these regions.
            RectF r = new RectF();
            currentPath.computeBounds(r, true);
            Region reg = new Region();
            reg.setPath(currentPath, new Region((int)r.left, (int)r.top, (int)r.right, (int)r.bottom));
            regions.add(reg);
        }
        else if(effect==DrawingMode.Smiley)
        {
            // capture a smiley
            smileyPoints.add(currentPt);
            // Stores the bitmap reference set by setPaintBitmap, so several smileys can share one
            // bitmap.
            smileyBitmaps.add(paintBitmap);
        }

        drawn = true;
        moved = false;
    }
    private void applyPendingReset()
    {
        if(this.pendingReset)
        {
            pendingReset = false;
            color = previousColor;
            resetPaint();
        }
    }
    /**
     * A drawing size of 0 means "use the current view size". The bitmap is filled with bgColor.
     */
    final void createBackgroundBitmap()
    {
        bgBitmap = Bitmap.createBitmap((drawingWidth == 0) ? getWidth() : drawingWidth,
                                      (drawingHeight == 0) ? getHeight() : drawingHeight,
                                       Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bgBitmap);
        c.drawColor(bgColor);
    }
    /**
     * Builds the arrow lying flat along y1, pointing right if x2 > x1 and left otherwise, and then
     * rotates it about the start. The shaft is arrowWidth thick and the head is 2*arrowWidth wide
     * and arrowWidth long. From (0,0) to (30,40): length 50, the head base is at x=30 and the tip
     * at x=50, then it is rotated about 53 degrees.
     */
    protected Path createArrowPath(float arrowWidth, float x1, float y1, float x2, float y2) {
		float arrowLength = (float) Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1));
		float tempX = (x2 > x1) ? x1 + arrowLength : x1 - arrowLength;

		float modX = (x2 > x1) ? -arrowWidth : arrowWidth;
		float modY = arrowWidth;

		Path path = new Path();
		path.moveTo(x1, y1 - modY / 2);
		path.lineTo(tempX + modX, y1 - modY / 2);
		path.lineTo(tempX + modX, y1 - modY);
		path.lineTo(tempX, y1);
		path.lineTo(tempX + modX, y1 + modY);
		path.lineTo(tempX + modX, y1 + modY / 2);
		path.lineTo(x1, y1 + modY / 2);
		path.close();

		// A left-pointing arrow takes the angle from end to start, so the rotation keeps its tip
		// at the end point.
		float angle = x2 > x1 ? angleBetween(x1, y1, x2, y2) : angleBetween(
				x2, y2, x1, y1);

		Matrix m = new Matrix();
		m.postRotate(angle, x1, y1);
		path.transform(m);
		return path;
    }
    /**
     * Eraser: paints with the background colour. The colour must be saved before setColor
     * overwrites it.
     */
    public void selectEraser()
    {
        // paints with the background color (eraser) until another shape or effect is chosen,
        // which then restores the previous color
        if(!pendingReset)
            previousColor = color;
        pendingReset = true;
        setColor(bgColor);

        shape = ShapeType.Path;
        effect = DrawingMode.Normal;

    }
    /**
     * Delete needs at least one character before the cursor, so the cursor itself is never
     * removed.
     */
    public void handleKey(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_DEL)
        {
            if(text.length() >= 2)
            {
                // remove the last character together with the cursor, then restore the cursor
                text = text.substring(0, text.length() - 2);
                text += "|";
            }
        }
        else
        {
            // Character.toChars accepts any code point, including ones that need two chars.
            char[] chs = Character.toChars(event.getUnicodeChar());
            String t = String.valueOf(chs);
            appendToText(t);
        }
        textChanged = true;
    }
    /**
     * Iterates over a snapshot, so handlers can change touchListeners without disturbing this
     * pass.
     */
    void dispatchTouch(MotionEvent ev)
    {
        CanvasTouchListener[] arr = new CanvasTouchListener[touchListeners.size()];
        touchListeners.toArray(arr);
        for(int i=0; i < arr.length; i++)
        {
            arr[i].handleTouch(ev);
        }
    }
    /**
     * Empties every live and undone collection, resets the background to white and drops any
     * unfinished text. The keepBackgnd argument decides whether the background is kept.
     */
    public void clearAll(boolean keepBackgnd)
    {
        paths.clear();
        undonePaths.clear();
        paints.clear();
        undonePaints.clear();
        regions.clear();
        undoneRegions.clear();
        fillPaths.clear();
        undoneFillPaths.clear();
        fillPaints.clear();
        undoneFillPaints.clear();
        resetPaint();

        smileyPoints.clear();
        undonePoints.clear();
        smileyBitmaps.clear();
        undoneSmileyBitmaps.clear();

        texts.clear();
        undoneTexts.clear();
        textPaints.clear();
        undoneTextPaints.clear();
        textPoints.clear();
        undoneTextPoints.clear();

        bgColor = Color.WHITE;
        text = "|";
        keepBackground = keepBackgnd;
        dirty = true;
        textInputActive = false;
    }
    /**
     * Acts only on the collections of the current mode. In Normal mode, paths, paints and regions
     * must stay the same length so their last entries belong together.
     */
    public void undo()
    {
        if(effect == DrawingMode.Normal)
        {
            if(paths.size() > 0)
            {
                undonePaths.add(paths.remove(paths.size() - 1));
                undonePaints.add(paints.remove(paints.size() -1));
                undoneRegions.add(regions.remove(regions.size() -1));
            }
        }
        else if(effect == DrawingMode.Fill)
        {
            if(fillPaths.size() > 0)
            {
                undoneFillPaths.add(fillPaths.remove(fillPaths.size() - 1));
                undoneFillPaints.add(fillPaints.remove(fillPaints.size() - 1));
            }
        }
        else if(effect == DrawingMode.Smiley)
        {
            if(smileyPoints.size() > 0)
            {
                undoneSmileyBitmaps.add(smileyBitmaps.remove(smileyBitmaps.size() - 1));
                undonePoints.add(smileyPoints.remove(smileyPoints.size() - 1));
            }
        }
        else if(effect == DrawingMode.Text)
        {
            if(texts.size() > 0)
            {
                undoneTexts.add(texts.remove(texts.size() - 1));
                undoneTextPoints.add(textPoints.remove(textPoints.size() - 1));
                undoneTextPaints.add(textPaints.remove(textPaints.size() - 1));
            }
        }
        dirty = true;
    }
    /**
     * Reverses undo for the current mode only; it does nothing when that mode's undone list is
     * empty.
     */
    public void redo()
    {
        if(effect == DrawingMode.Normal)
        {
            if(undonePaths.size() > 0)
            {
                paths.add(undonePaths.remove(undonePaths.size() - 1));
                paints.add(undonePaints.remove(undonePaints.size() -1));
                regions.add(undoneRegions.remove(undoneRegions.size() -1));
            }
        }
        else if(effect == DrawingMode.Fill)
        {
            if(undoneFillPaths.size() > 0)
            {
                fillPaths.add(undoneFillPaths.remove(undoneFillPaths.size() - 1));
                fillPaints.add(undoneFillPaints.remove(undoneFillPaints.size() - 1));
            }
        }
        else if(effect == DrawingMode.Smiley)
        {
            if(undonePoints.size() > 0)
            {
                smileyBitmaps.add(undoneSmileyBitmaps.remove(undoneSmileyBitmaps.size() - 1));
                smileyPoints.add(undonePoints.remove(undonePoints.size() - 1));
            }
        }
        else if(effect == DrawingMode.Text)
        {
            if(undoneTexts.size() > 0)
            {
                texts.add(undoneTexts.remove(undoneTexts.size() - 1));
                textPoints.add(undoneTextPoints.remove(undoneTextPoints.size() - 1));
                textPaints.add(undoneTextPaints.remove(undoneTextPaints.size() - 1));
            }
        }
        dirty = true;
    }
    /**
     * A copy of the last whole frame, taken under the lock that {@link DrawingThread} renders under.
     */
    public synchronized Bitmap getBitmap()
    {
        return (bitmap == null) ? null : bitmap.copy(bitmap.getConfig(), false);
    }
    public float getStrokeWidth()
    {
        return strokeWidth;
    }
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);

        // Handlers are notified only on touch down, and before the view handles it. A second
        // finger going down or up is ignored; every other action than down or move is handled as
        // touch up, including cancel. Returning true keeps the following events coming.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            dispatchTouch(event);
            handleTouchDown(event);
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            handleTouchMove(event);
        }
        else if(event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN
                && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP)
        {
            // touch up (and any other action)
            handleTouchUp(event);
        }
        return true;
    }
    /**
     * Only stored; it takes effect when the paint is next rebuilt by setColor, setStrokeWidth or
     * setStrokeStyle.
     */
    public void setAlpha(int value)
    {
        alpha = value;
    }
    public void setBgColor(int color)
    {
        bgColor = color;
		keepBackground = true;
        dirty = true;
    }
    public void setColor(int value)
    {
        color = value;
        resetPaint();
    }
    public void setDrawingHeight(int value)
    {
        drawingHeight = value;
    }
    public void setDrawingWidth(int value)
    {
        drawingWidth = value;
    }
    public void setEffect(DrawingMode mode)
    {
        this.applyPendingReset();
        effect = mode;
    }
    /**
     * Closes the path and records a FILL copy of the brush paint, so later brush changes don't
     * alter this fill.
     */
    public void setFillMode(Path path)
    {
        path.close();
        fillPaths.add(path);
        Paint p = new Paint(paint);
        p.setStyle(Paint.Style.FILL);
        fillPaints.add(p);
    }
    /**
     * Clears the drawing first, then scales the picture to the drawing size, or to the view size
     * where that size is 0.
     */
    public void setNewBgPic(Bitmap bmp)
    {
        clearAll(false);
        bgBitmap = Bitmap.createScaledBitmap(bmp,
                                             (drawingWidth == 0) ? getWidth() : drawingWidth,
                                             (drawingHeight == 0) ? getHeight() : drawingHeight, true);
    }
    public void setPaintBitmap(Bitmap bmp)
    {
        paintBitmap = bmp;
    }
    /**
     * The drawing size is taken from the photo, so the photo is used unscaled.
     */
    public void setPhoto(Bitmap bmp)
    {
		// clear out all other elements from canvas
		clearAll(false);
        bgBitmap = bmp;
        drawingWidth = bgBitmap.getWidth();
        drawingHeight = bgBitmap.getHeight();
    }
    /**
     * Choosing a shape always switches back to Normal mode and ends any pending eraser state.
     */
    public void setShape(ShapeType type)
    {
        this.applyPendingReset();
        effect = DrawingMode.Normal;
        shape = type;
    }
    public void setStrokeStyle(Paint.Style style)
    {
        strokeStyle= style;
        resetPaint();
    }
    public void setStrokeWidth(float value)
    {
        strokeWidth = value;
        resetPaint();
    }
    public void setTypeFace(Typeface face)
    {
        typeface = face;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // A new render thread is started for each created surface.
        drawThread = new DrawingThread(this, holder, context);
        drawThread.start();
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Blocks until the render thread ends. An interrupt only retries the join, so this never
        // returns while the thread still runs.
        boolean retry = true;
        drawThread.requestStop();
        while(retry)
        {
            try
            {
                drawThread.join();
                retry = false;
            }
            catch(InterruptedException e)
            {}
        }
    }

}
