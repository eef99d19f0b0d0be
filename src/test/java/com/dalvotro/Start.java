package com.dalvotro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: Robolectric creates the manifest's Application, and the
 * launcher activity comes from the package manager's launch intent. Prints the texts on the
 * screen and in the dialogs, and writes the screen to start.png in the build directory.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity home = launch();
		List<String> texts = texts(home);
		for (String text : texts)
			System.out.println("[screen] " + text);
		System.out.println("[png] " + screenshot(home, "start.png"));
		// The licence check stays in force: every start shows the trial dialog.
		assertTrue(texts.contains("Trial Mode"));
	}

	/**
	 * The launcher activity of the manifest, created, started and resumed, after the manifest's
	 * permissions are granted as installing an app that targets SDK 22 does.
	 */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Background tasks run at once on the calling thread; their results come through idle().
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs what is posted to the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown by the activity, then by each showing dialog, then the latest toast. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				collect(dialog.getWindow().getDecorView(), texts);
		if (ShadowToast.getTextOfLatestToast() != null)
			texts.add(ShadowToast.getTextOfLatestToast());
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Draws the activity and its showing dialogs into a PNG in the build directory. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = Math.max(decor.getWidth(), 320), height = Math.max(decor.getHeight(), 480);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing())
				continue;
			View view = dialog.getWindow().getDecorView();
			if (view.getWidth() == 0) {
				view.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			}
			canvas.save();
			canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		// The build writes the path of its resource package, which lies in the build directory.
		java.util.Properties config = new java.util.Properties();
		config.load(Start.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		File png = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), name);
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return png;
	}
}
