/*
 * Drives the drawing screen under Robolectric as a user would. Toolbar clicks open grid or slider
 * dialogs, synthetic touch and key events draw, and the save menu item writes a PNG that the tests
 * decode and sample pixel by pixel. Each test begins with start, which also reports the surface as
 * created because Robolectric makes none; stopRendering reports it destroyed afterwards. Saves
 * first wait 300 ms so the render thread can draw, and colours are compared with a per-channel
 * tolerance.
 */
package com.dalvotro.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.GridView;
import android.widget.SeekBar;

import com.dalvotro.res.ResId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes Bitmap, Canvas and PNG coding produce real pixels. The mdpi qualifier
 * makes one dp equal one pixel, so the 640 by 480 landscape screen measures 640 by 480 pixels and
 * the touch coordinates below fall inside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-land-mdpi")
public class DrawingActivityTest
{
    /**
     * start sets both fields; view is the activity's drawing view, which receives the touch
     * events.
     */
    private DrawingActivity activity;
    private DrawingView view;

    /**
     * setup() runs create, start and resume before the surface callbacks fire, so the callbacks
     * the view registered on its holder are already in place.
     */
    private void start(Intent intent)
    {
        activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        view = activity.drawView;
        // Robolectric creates no surface; tell the view as the platform does
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(view.getHolder());
    }

    /**
     * Mirrors start by reporting the surface destroyed, so work the view began on surface creation
     * ends before the next test; it is skipped when start failed before setting view.
     */
    @After
    public void stopRendering()
    {
        if (view != null)
            for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
                c.surfaceDestroyed(view.getHolder());
    }

    /** Touches down at the first point, moves through the others and lifts at the last. */
    private void drag(float... xy)
    {
        // xy holds x,y pairs, and every event shares one timestamp. With a single pair, as in
        // drag(200, 60), the loop sends no moves and the gesture is a tap: down and up at the same
        // point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Presses a toolbar button and picks an entry of the grid dialog it opens. */
    private void pick(int buttonId, int position)
    {
        // The click must open its dialog at once, because pickInDialog reads the latest alert
        // dialog straight away.
        activity.findViewById(buttonId).performClick();
        pickInDialog(position);
    }

    private void pickInDialog(int position)
    {
        // performItemClick passes no view and an id of 0, so the selection arrives as the position
        // alone.
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(ResId.toolsGrid);
        grid.performItemClick(null, position, 0);
    }

    /**
     * The pen size dialog's content is a SeekBar. Its progress becomes the size when the positive
     * button is clicked, and idling the main looper runs anything that click posted before the
     * next drag.
     */
    private void penSize(int size)
    {
        activity.findViewById(ResId.pen_size).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) shadowOf(d).getView()).setProgress(size);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends key-down events only, with no key-ups; the first test's text check expects the
     * activity to act on the downs.
     */
    private void type(int... keyCodes)
    {
        for (int k : keyCodes)
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
    }

    /**
     * The sleep lets the render thread draw the latest strokes before the save. idle then runs
     * what the save posted, and the file is read back from the activity's imageUri, which the
     * first test expects to be set even for a new sketch.
     */
    private Bitmap save() throws Exception
    {
        Thread.sleep(300); // a few frames of the render thread
        activity.onOptionsItemSelected(activity.saveMenuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return BitmapFactory.decodeStream(new FileInputStream(activity.imageUri.getPath()));
    }

    /**
     * Alpha is ignored, and red, green and blue may each differ by at most 39. Color.LTGRAY has
     * 204 per channel, so a pixel of 176 still matches and one of 160 does not.
     */
    private static boolean near(int expected, int actual)
    {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /**
     * The failure message prints the pixel that was actually found, as eight hex digits with alpha
     * first.
     */
    private static void assertColor(int expected, Bitmap b, int x, int y)
    {
        assertTrue(String.format("pixel %d,%d is %08x", x, y, b.getPixel(x, y)), near(expected, b.getPixel(x, y)));
    }

    /**
     * Counts matching pixels in the half-open box from left,top up to but not including
     * right,bottom; the text check scans 100 by 50 = 5000 pixels and wants more than 50 of them
     * green.
     */
    private static int count(int colour, Bitmap b, int left, int top, int right, int bottom)
    {
        int n = 0;
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (near(colour, b.getPixel(x, y))) n++;
        return n;
    }

    /**
     * Uses every tool in one session and checks one pixel per shape in the saved image, then
     * checks that erase all resets the background and that drawing continues.
     */
    @Test
    public void newSketchDrawsEveryToolIntoTheSavedImage() throws Exception
    {
        start(new Intent());
        // light grey background
        pick(ResId.draw_tools, 0);
        // Tool entry 0 opens a second grid, and its entry 6 is the colour the assertions later
        // expect as Color.LTGRAY wherever nothing is drawn.
        pickInDialog(6);
        // freehand in the default red, 8 wide
        drag(20, 20, 60, 40, 100, 20);
        // the eraser paints in the background colour until a shape is chosen
        pick(ResId.draw_tools, 5);
        // The eraser runs down x = 20 from y 0 to 40 and passes over the freehand start at 20,20,
        // which is why that pixel is expected to be background grey.
        drag(20, 0, 20, 40);
        // pen size 20: a line
        penSize(20);
        // Choosing a shape ends the eraser, so the line is red again. At width 20 it covers 10
        // pixels on either side of y = 80, which is why 80,88 is sampled.
        pick(ResId.draw_shapes, 1);
        drag(20, 80, 80, 80, 140, 80);
        // blue pen 4: rectangle, filled with yellow, then the other shapes
        pick(ResId.colours, 1);
        penSize(4);
        pick(ResId.draw_shapes, 2);
        // The rectangle spans 160,20 to 240,100, and the middle point is only passed through; its
        // left edge at x = 160 and its centre at 200,60 are sampled.
        drag(160, 20, 200, 60, 240, 100);
        pick(ResId.colours, 11);
        // Tool 3 is the fill. A tap at the rectangle's centre floods its inside with the yellow
        // picked from colour entry 11.
        pick(ResId.draw_tools, 3);
        drag(200, 60);
        // The fill left yellow as the current colour, so blue is picked again for the remaining
        // shapes.
        pick(ResId.colours, 1);
        pick(ResId.draw_shapes, 3);
        drag(260, 20, 340, 100);
        pick(ResId.draw_shapes, 4);
        // The box 360,20 to 480,100 gives an ellipse centred at 420,60 with half-axes 60 and 40.
        // The leftmost point 360,60 lies on the outline, while 362,22 near the box corner lies
        // outside it.
        drag(360, 20, 480, 100);
        pick(ResId.draw_shapes, 5);
        // The circle drag starts at its centre, 540,60, and ends 30 pixels to the right, which
        // makes the radius 30 and the leftmost point 510,60.
        drag(540, 60, 570, 60);
        pick(ResId.draw_shapes, 6);
        // The arrow points along y = 140 towards its 200,140 end, so 190,130, just above and
        // behind the tip, falls on the head.
        drag(20, 140, 200, 140);
        // green text, committed by the next touch
        pick(ResId.colours, 5);
        pick(ResId.draw_tools, 4);
        // The tap at 300,200 places the text, the keys type it, and the touch after picking shape
        // 0 commits it; the green count is taken in a box around that tap.
        drag(300, 200);
        type(KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I);
        pick(ResId.draw_shapes, 0);
        // undo one stroke; undo and redo another
        drag(20, 250, 200, 250);
        // The first of these strokes is undone and stays off the image; the second is undone and
        // then redone. Both are green because colour entry 5 is still current.
        activity.findViewById(ResId.undo).performClick();
        drag(20, 280, 200, 280);
        activity.findViewById(ResId.undo).performClick();
        activity.findViewById(ResId.redo).performClick();

        Bitmap b = save();
        // A new sketch with no picture is saved at the drawing view's own width.
        assertEquals(view.getWidth(), b.getWidth());
        assertColor(Color.RED, b, 100, 20);         // freehand
        assertColor(Color.LTGRAY, b, 20, 20);       // erased
        assertColor(Color.RED, b, 80, 88);          // 20 wide line
        assertColor(Color.BLUE, b, 160, 60);        // rectangle edge
        assertColor(Color.YELLOW, b, 200, 60);      // its fill
        assertColor(Color.BLUE, b, 300, 20);        // round rectangle top
        assertColor(Color.LTGRAY, b, 362, 22);       // ellipse misses its corner
        assertColor(Color.BLUE, b, 360, 60);        // ellipse left end
        assertColor(Color.BLUE, b, 510, 60);        // circle about 540,60 radius 30
        assertColor(Color.BLUE, b, 190, 130);       // arrow head
        assertTrue(count(Color.GREEN, b, 300, 160, 400, 210) > 50); // "hi"
        assertColor(Color.LTGRAY, b, 100, 250);      // undone
        assertColor(Color.GREEN, b, 100, 280);      // redone

        // The test expects erase all to bring back a white background, dropping both the grey and
        // the yellow fill, while the green colour stays in use for the next stroke.
        activity.findViewById(ResId.erase_all).performClick();
        drag(20, 320, 200, 320);
        b = save();
        assertColor(Color.WHITE, b, 20, 20);
        assertColor(Color.WHITE, b, 200, 60);
        assertColor(Color.GREEN, b, 100, 320);      // drawing goes on after clear all
    }

    /**
     * A second finger that goes down and up in the middle of a stroke must not split it: after one
     * undo, no part of the stroke may remain.
     */
    @Test
    public void aSecondFingerDuringAStrokeLeavesOneStrokeToUndo() throws Exception
    {
        start(new Intent());
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        at[0].x = 200; at[0].y = 200; at[1].x = 400; at[1].y = 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 200, 0));
        // The action's index bits carry pointer index 1. The event holds two pointers: the first
        // at 200,200, where the stroke is, and the second at 400,300.
        for (int action : new int[] { MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP })
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                    2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 200, 0));
        activity.findViewById(ResId.undo).performClick();
        // a fill inside the undone stroke fills the whole picture
        pick(ResId.draw_tools, 3);
        // With the stroke undone, the fill spreads in the default red; red at 10,300, far from the
        // tap, shows that no piece of the stroke was left to bound it.
        drag(180, 120);
        assertColor(Color.RED, save(), 10, 300);
    }

    @Test
    public void aFailedSaveKeepsSaveAndReturnsNoPicture() throws Exception
    {
        // The file sits in a cache subfolder that does not exist, so writing it fails. The checks
        // follow the save call directly, with no idling of the looper.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/photo.png");
        start(new Intent().setData(Uri.fromFile(file)));
        drag(20, 75, 180, 75);
        Thread.sleep(300);
        activity.onOptionsItemSelected(activity.saveMenuItem);
        assertFalse(file.exists());
        assertTrue(activity.saveMenuItem.isVisible());
        assertFalse(activity.doneMenuItem.isVisible());
    }

    /** A PNG file of one colour, as the gallery or the photos tab hands it over. */
    static File image(String name, int width, int height, int color) throws Exception
    {
        // Writes into the app's cache directory and overwrites any file of the same name; the
        // result serves as an intent data Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void everySaveOfAnEditedPhotoHoldsAWholeFrame() throws Exception
    {
        // Saves repeatedly at staggered moments and checks that every file holds the complete
        // picture: cyan all down column x = 300 except for the red stroke at y = 200.
        File file = image("frames.png", 600, 400, Color.CYAN);
        start(new Intent().setData(Uri.fromFile(file)));
        drag(20, 200, 580, 200);
        save();
        for (int i = 0; i < 20; i++)
        {
            Thread.sleep(i % 7); // saves at every point of the render thread's 30 ms loop
            activity.onOptionsItemSelected(activity.saveMenuItem);
            // The file is read right after the menu call, with no idling, so the save must be
            // written by the time onOptionsItemSelected returns.
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(file));
            // Every fourth row from 0 to 396 is sampled, skipping rows 192 to 208 that the stroke
            // may cover; a save of a partly drawn frame would fail here.
            for (int y = 0; y < 400; y += 4)
                if (y < 190 || y > 210)
                    assertColor(Color.CYAN, b, 300, y);
            assertColor(Color.RED, b, 300, 200);
        }
    }

    @Test
    public void galleryPictureBecomesTheBackground() throws Exception
    {
        File file = image("gallery.png", 40, 30, Color.MAGENTA);
        start(new Intent());
        drag(20, 20, 100, 20);

        // Tools entry 2 starts a chooser for a result, and receiveResult answers it with the 40 by
        // 30 magenta file.
        pick(ResId.draw_tools, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap b = save();
        // 60,20 lies on the earlier red stroke, and the second sample sits at the view's far
        // corner, well beyond the picture's 40 by 30 pixels.
        assertColor(Color.MAGENTA, b, 60, 20);      // scaled to the view, and the drawing is cleared
        assertColor(Color.MAGENTA, b, view.getWidth() - 2, view.getHeight() - 2);
    }

    @Test
    public void editedPhotoIsSavedAndDoneReturnsIt() throws Exception
    {
        File file = image("photo.png", 200, 150, Color.CYAN);
        Intent editor = new Intent().setData(Uri.fromFile(file)).putExtra("PicturePos", 3);
        start(editor);

        drag(20, 75, 180, 75);
        Bitmap b = save();
        // A supplied photo is saved at its own 200 by 150 size rather than the view's size.
        assertEquals(200, b.getWidth());
        assertEquals(150, b.getHeight());
        assertColor(Color.CYAN, b, 100, 20);
        assertColor(Color.RED, b, 100, 75);
        // Once a save succeeds only Done is offered, and the next stroke turns that back.
        assertFalse(activity.saveMenuItem.isVisible());
        assertTrue(activity.doneMenuItem.isVisible());

        // a later stroke needs saving again before Done
        drag(20, 120, 180, 120);
        assertTrue(activity.saveMenuItem.isVisible());
        assertFalse(activity.doneMenuItem.isVisible());
        save();
        // Done finishes with RESULT_OK, returning the file's own Uri and echoing position 3 from
        // the starting intent; the file on disk carries the second stroke.
        activity.onOptionsItemSelected(activity.doneMenuItem);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Uri.fromFile(file), result.getData());
        assertEquals(3, result.getIntExtra("PicturePos", -1));
        assertColor(Color.RED, BitmapFactory.decodeStream(new FileInputStream(file)), 100, 120);
    }
}
