package com.dalvotro.res;

import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotResTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/res-work/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void main() throws Exception { shot(Robolectric.setupActivity(com.dalvotro.shared.MainActivity.class), "shot_main"); }
    @Test public void settings() throws Exception { shot(Robolectric.setupActivity(com.dalvotro.inspector.AppPreferencesActivity.class), "shot_settings"); }
    @Test public void help() throws Exception { shot(Robolectric.setupActivity(com.dalvotro.inspector.HelpActivity.class), "shot_help"); }
    @Test public void about() throws Exception { shot(Robolectric.setupActivity(com.dalvotro.inspector.AboutActivity.class), "shot_about"); }
}
