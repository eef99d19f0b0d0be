/*
 * Drives the signature screen under Robolectric with native graphics, so strokes are really drawn
 * into a bitmap. The activity is started with a file URI as its intent data, and the test draws by
 * sending touch events to the signature view. It checks that the save button is enabled only while
 * something is drawn and that clear disables it again. It then checks that save writes a PNG to
 * that file and finishes with RESULT_OK, handing back the same URI.
 */
package com.dalvotro.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureCaptureActivityTest
{
    /**
     * Sends down, move and up at x 20, 100 and 180 on one row y, so a horizontal line passes
     * x=100, the column the pixel checks read.
     */
    private static void stroke(View v, float y)
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, y, 0));
    }

    @Test
    public void savesWhatWasDrawnAsPng() throws Exception
    {
        // The cache file's URI, passed as the intent data, is where save writes and what the
        // result intent must carry back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.png");
        SignatureCaptureActivity activity = Robolectric.buildActivity(SignatureCaptureActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        assertFalse(activity.saveButton.isEnabled());

        stroke(activity.signatureView, 30);
        assertTrue(activity.saveButton.isEnabled());
        activity.clearButton.performClick();
        assertFalse(activity.saveButton.isEnabled());
        stroke(activity.signatureView, 80);
        activity.saveButton.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(file), shadowOf(activity).getResultIntent().getData());
        // Decodes the saved file itself, so the check covers what was written rather than the
        // view's bitmap.
        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(file));
        // Row 30 held the first stroke, which clear removed, so only row 80, drawn after clear,
        // must be black.
        assertEquals(Color.WHITE, b.getPixel(100, 30));
        assertEquals(Color.BLACK, b.getPixel(100, 80));
    }
}
