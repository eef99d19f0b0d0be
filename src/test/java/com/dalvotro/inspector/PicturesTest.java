package com.dalvotro.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.dalvotro.Start;
import com.dalvotro.drawing.DrawingActivity;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.PictureCollection;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.ResId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The item editor's photos tab and the cover picture, on a report made from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-land-mdpi")
public class PicturesTest {

	/** A 200x150 picture, its top left quarter in one colour and the rest in another. */
	static File image(File file, int top, int bottom) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bottom);
		Paint paint = new Paint();
		paint.setColor(top);
		canvas.drawRect(0, 0, 100, 75, paint);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 60 && Math.abs(Color.green(expected) - Color.green(actual)) < 60
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 60;
	}

	ActivityController<ReportItemActivity> editor;
	ReportPhotosFragment photos;

	/** Answers the request the editor started last, as the other app does while the editor waits. */
	void answer(Intent result) {
		Intent request = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
		editor.pause();
		shadowOf(editor.get()).receiveResult(request, Activity.RESULT_OK, result);
		editor.resume();
		Start.idle();
	}

	/** The drawing screen, started with the request the photos tab made, stroked, saved and done. */
	Intent draw() throws Exception {
		Intent request = shadowOf(editor.get()).peekNextStartedActivityForResult().intent;
		assertEquals(DrawingActivity.class.getName(), request.getComponent().getClassName());
		DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class, new Intent(request)).setup().get();
		SurfaceView view = (SurfaceView) drawing.findViewById(ResId.draw_view);
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(view.getHolder());
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 180, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, 40, 0));
		Thread.sleep(300);
		shadowOf(drawing).clickMenuItem(ResId.menu_save);
		Start.idle();
		shadowOf(drawing).clickMenuItem(ResId.menu_done);
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			c.surfaceDestroyed(view.getHolder());
		return shadowOf(drawing).getResultIntent();
	}

	/** Long-press on the photo at the position, and the command chosen from its menu. */
	void command(int position, int label) {
		// The pager makes its page views when it is measured.
		photos.photoPager.setCurrentItem(position, false);
		int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
		photos.photoPager.measure(size, size);
		photos.photoPager.layout(0, 0, 480, 480);
		photos.photoPager.findViewWithTag(photos.pagerAdapter.getPageId(position)).performLongClick();
		ItemsTest.choose(editor.get().getString(label));
	}

	@After
	public void close() {
		ItemsTest.manager.closeReport();
	}

	/** A new report's first item in the editor, on a device with a camera, at the photos tab. */
	void openPhotos() throws Exception {
		ItemsTest.newReport();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Intent open = new Intent(Intent.ACTION_VIEW).putExtra("SECTION_POSITION", 0).putExtra("SUBSECTION_POSITION", 0)
				.putExtra("ITEM_POSITION", 0);
		editor = Robolectric.buildActivity(ReportItemActivity.class, open).setup();
		Start.idle();
		editor.get().tabManager.onTabChanged("photos");
		photos = (ReportPhotosFragment) editor.get().tabManager.getTabInfo("photos").getFragment();
	}

	@Test
	public void cameraGallerySketchThenEdits() throws Exception {
		openPhotos();
		File cache = RuntimeEnvironment.getApplication().getCacheDir();

		// The camera app writes the photo where it was asked to. (Robolectric has no media store to
		// turn the file Uri into a content Uri; the request is recorded before that step fails.)
		photos.rootView.findViewById(ResId.imageButton1).performClick();
		Intent camera = shadowOf(editor.get()).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.CYAN, Color.CYAN);
		answer(null);
		assertEquals(1, photos.pagerAdapter.getCount());

		// The gallery answers with a picture file, twice.
		for (int i = 0; i < 2; i++) {
			photos.rootView.findViewById(ResId.imageButton2).performClick();
			answer(new Intent().setData(Uri.fromFile(image(new File(cache, "gallery" + i + ".png"), Color.RED, Color.BLUE))));
		}
		assertEquals(3, photos.pagerAdapter.getCount());

		photos.rootView.findViewById(ResId.imageButton3).performClick();
		answer(draw());
		assertEquals(4, photos.pagerAdapter.getCount());

		// Edit the camera photo in the drawing screen, flip the gallery one, rotate the sketch and
		// delete the second gallery photo.
		command(0, MenuIds.menu_pic_edit);
		answer(draw());
		command(1, MenuIds.menu_pic_flip);
		command(3, MenuIds.menu_pic_rotate);
		command(2, MenuIds.menu_pic_delete);
		assertEquals(3, photos.pagerAdapter.getCount());
		editor.pause().stop().destroy();

		PictureCollection pictures = ItemsTest.reopen().getSection(0).getSubsections().getPart(0).getItems().getPart(0)
				.getComment().getPictures();
		assertEquals(3, pictures.size());
		Bitmap edited = pictures.getPart(0).loadFromDatabase().getBitmap();
		assertTrue(near(Color.CYAN, edited.getPixel(100, 120)));
		assertTrue(near(Color.RED, edited.getPixel(100, 40)));
		Bitmap flipped = pictures.getPart(1).loadFromDatabase().getBitmap();
		assertTrue(near(Color.BLUE, flipped.getPixel(50, 10)) && near(Color.RED, flipped.getPixel(50, 140)));
		Bitmap rotated = pictures.getPart(2).loadFromDatabase().getBitmap();
		assertTrue(rotated.getHeight() > rotated.getWidth());
		// Each of the three shows in the PDF.
		assertEquals(3, images(pdf()));
	}

	/** The number of images a PDF holds. */
	static int images(String pdf) {
		return pdf.split("/Subtype /Image", -1).length - 1;
	}

	/** The report screen's PDF menu item, the trial notice and the full report; the file's text. */
	static String pdf() throws Exception {
		Report report = ItemsTest.manager.getReport();
		String name = report.getFileName();
		// The trial PDF prints the first 60 percent of the commented items.
		for (int i = 0; i < 4; i++) {
			Item item = new Item(report);
			item.setName("Wall " + i);
			report.getSection(0).getSubsections().getPart(0).getItems().addPart(item);
			item.getComment().setComment("Cracked");
			item.getComment().save();
		}
		MainReportActivity screen = Start.start(MainReportActivity.class, new Intent(Intent.ACTION_EDIT));
		shadowOf(screen).clickMenuItem(ResId.menu_pdf);
		Start.idle();
		ItemsTest.ok(ItemsTest.dialog());
		ItemsTest.choose("Full Report");
		File pdf = new File(InspectorUtils.getStorageDir(screen), name.substring(0, name.indexOf('.')) + ".pdf");
		return new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
	}

	/** Long-press on the picture editor's picture, and the command at that index. */
	static void editCommand(PictureEditActivity edit, int index) {
		edit.findViewById(ResId.imageView1).performLongClick();
		shadowOf(ItemsTest.dialog()).clickOnItem(index);
		Start.idle();
	}

	@Test
	public void coverPictureFromReportDetails() throws Exception {
		ItemsTest.newReport();
		ActivityController<ReportDetailsActivity> details = Robolectric.buildActivity(ReportDetailsActivity.class).setup();
		Start.idle();
		ImageButton button = (ImageButton) details.get().findViewById(ResId.imageButton1);
		button.performClick();
		ItemsTest.choose("Gallery");
		Intent gallery = shadowOf(details.get()).getNextStartedActivityForResult().intent;
		File file = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png"), Color.RED, Color.BLUE);
		shadowOf(details.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Start.idle();
		assertNotNull(button.getDrawable());

		// Edit: rotate, then flip.
		button.performClick();
		shadowOf(ItemsTest.dialog()).clickOnItem(0);
		Intent request = shadowOf(details.get()).getNextStartedActivityForResult().intent;
		ActivityController<PictureEditActivity> edit = Robolectric.buildActivity(PictureEditActivity.class, request).setup();
		editCommand(edit.get(), 0);
		editCommand(edit.get(), 1);
		edit.pause().stop().destroy();
		shadowOf(details.get()).receiveResult(request, shadowOf(edit.get()).getResultCode(), null);
		details.pause().stop().destroy();

		Bitmap cover = ItemsTest.reopen().getReportDetails().getPictures().getPart(0).loadFromDatabase().getBitmap();
		assertEquals(150, cover.getWidth());
		assertTrue(near(Color.RED, cover.getPixel(112, 150)) && near(Color.BLUE, cover.getPixel(112, 50)));
		assertEquals(1, images(pdf()));

		// Delete in the picture editor.
		details = Robolectric.buildActivity(ReportDetailsActivity.class).setup();
		Start.idle();
		details.get().findViewById(ResId.imageButton1).performClick();
		shadowOf(ItemsTest.dialog()).clickOnItem(0);
		request = shadowOf(details.get()).getNextStartedActivityForResult().intent;
		edit = Robolectric.buildActivity(PictureEditActivity.class, request).setup();
		editCommand(edit.get(), 2);
		edit.pause().stop().destroy();
		details.pause().stop().destroy();
		assertEquals(0, ItemsTest.reopen().getReportDetails().getPictures().size());
	}

	@Test
	public void pictureScreenStartedWithoutAPictureGoesToTheBackground() throws Exception {
		ActivityController<PictureEditActivity> edit = Robolectric.buildActivity(PictureEditActivity.class, new Intent()).setup();
		Bundle saved = new Bundle();
		edit.pause().stop().saveInstanceState(saved);
		// Android keeps the saved state of a screen in the background as a parcel.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.recycle();
	}

	@Test
	public void cameraPhotoWithoutExternalStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		openPhotos();
		photos.rootView.findViewById(ResId.imageButton1).performClick();
		Intent camera = shadowOf(editor.get()).peekNextStartedActivityForResult().intent;
		image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.CYAN, Color.CYAN);
		answer(null);
		assertEquals(1, photos.pagerAdapter.getCount());
	}
}
