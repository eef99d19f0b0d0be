package com.dalvotro.drawing;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.dalvotro.res.ResId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-land-mdpi")
public class ScratchShotTest {
    static void shot(View v, String f) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
    }
    @Test public void shots() throws Exception {
        DrawingActivity a = Robolectric.buildActivity(DrawingActivity.class, new Intent()).setup().get();
        shot(a.getWindow().getDecorView(), "/tmp/shot-screen.png");
        a.findViewById(ResId.draw_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "/tmp/shot-tools.png");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        a.findViewById(ResId.draw_shapes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "/tmp/shot-shapes.png");
    }
}
