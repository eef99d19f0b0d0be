/*
 * Drives the home screen and the screens it opens through Robolectric, starting each test from the
 * launcher activity via Start and checking files in the storage folder, started intents, dialogs
 * and preferences. Helpers make files whose content is their own name, find the newest dialog,
 * press its OK, and tap a list entry by its text; ok and choose call Start.idle so posted work
 * finishes before the next check. Other tests check FilePackage's reading and FileUtils.copyStream
 * directly, and an @After step closes any report a test opened through ReportManager's shared
 * instance.
 */
package com.dalvotro.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import android.widget.EditText;
import android.widget.RadioButton;

import com.dalvotro.Start;
import com.dalvotro.core.FilePackage;
import com.dalvotro.core.FileUtils;
import com.dalvotro.inspector.MainReportActivity;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.inspector.AboutActivity;
import com.dalvotro.inspector.AppPreferencesActivity;
import com.dalvotro.inspector.HelpActivity;
import com.dalvotro.inspector.InspectorUtils;
import com.dalvotro.res.ResId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.SequenceInputStream;

/** The home screen's jobs, each started from the app's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * Writes the file's own name as its content, so a test that reads it back can tell which file
	 * arrived; an existing file of that name is overwritten.
	 */
	static File file(String dir, String name) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(name.getBytes());
		out.close();
		return file;
	}

	static String storage() {
		return InspectorUtils.getStorageDir(RuntimeEnvironment.getApplication());
	}

	/**
	 * The cast fails with ClassCastException if the latest dialog is not an AlertDialog.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
	}

	/** Taps the entry that shows the given text in the newest showing list dialog that offers it. */
	static void choose(String label) {
		// Dialogs are searched from the newest back, so a label offered by both an old and a new
		// dialog picks the new one.
		java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int d = dialogs.size() - 1; d >= 0; d--) {
			ListView list = dialogs.get(d) instanceof AlertDialog ? ((AlertDialog) dialogs.get(d)).getListView() : null;
			// A dialog that is no longer showing, or that has no list, is passed over by this
			// loop's condition.
			for (int i = 0; list != null && dialogs.get(d).isShowing() && i < list.getCount(); i++)
				if (label.equals(list.getItemAtPosition(i).toString())) {
					// clickOnItem calls the dialog's item listener for position i as a tap would,
					// and Start.idle lets any dialog it opens appear before the caller checks it.
					shadowOf((AlertDialog) dialogs.get(d)).clickOnItem(i);
					Start.idle();
					return;
				}
		}
		// No showing list dialog offers the text, so the test fails and names it.
		throw new AssertionError(label + " not offered");
	}

	static ListView list(MainActivity home) {
		return (ListView) home.findViewById(ResId.listView1);
	}

	static MainActivity home() throws Exception {
		return (MainActivity) Start.launch();
	}

	@Test
	public void trialDialogLeadsToInstructions() throws Exception {
		// On a first launch the trial dialog shows, and its OK leads on to the instructions
		// dialog.
		MainActivity home = home();
		assertEquals("Trial Mode", shadowOf(dialog()).getTitle().toString());
		ok();
		assertEquals("Instructions", shadowOf(dialog()).getTitle().toString());
		((android.widget.CheckBox) dialog().findViewById(ResId.checkBox1)).setChecked(true);
		// Ticking the box stores instructions as false at once, without closing the dialog.
		assertFalse(home.prefs.getBoolean("instructions", true));
	}

	@Test
	public void listsReportsAndPdfsThenTemplates() throws Exception {
		file(storage(), "house.rpt2.h2.db");
		file(storage(), "house.pdf");
		file(storage(), "shop.tmpl2.h2.db");
		file(storage(), "notes.txt");
		MainActivity home = home();
		// Of the four files only the report and the PDF are listed, so a template and a text file
		// are left out of the default list.
		assertEquals(2, home.fileAdapter.getCount());
		assertTrue(Start.texts(home).contains("house"));
		// The menu switches the list to templates; the loop checks that every row now ends in
		// .tmpl2.h2.db.
		shadowOf(home).clickMenuItem(ResId.show_templates);
		assertTrue(home.showTemplates);
		for (int i = 0; i < home.fileAdapter.getCount(); i++)
			assertTrue(home.fileAdapter.getFileName(i).endsWith(".tmpl2.h2.db"));
	}

	@Test
	public void sendsPdfToTheDefaultAddress() throws Exception {
		file(storage(), "house.pdf");
		MainActivity home = home();
		// The address is committed before the long click, so the send that follows reads it.
		home.prefs.edit().putString("email.default.to", "client@example.com").commit();
		// The long-click listener is called for row 0, the only file, so no real view is needed.
		list(home).getOnItemLongClickListener().onItemLongClick(list(home), null, 0, 0);
		choose(home.getString(com.dalvotro.res.MenuIds.file_send));
		// The started intent is a chooser that carries the actual send in EXTRA_INTENT.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		// a mail app whose SEND filter names only a type is offered
		android.content.ComponentName mail = new android.content.ComponentName("org.example.mail", "org.example.mail.Compose");
		android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("*/*");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(mail, filter);
		// The filter names a type but no scheme, and the mail app must still be the first match
		// for the send intent.
		assertEquals(mail, home.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.getComponentName());
		assertArrayEquals(new String[] { "client@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject is the file's name.
		assertEquals("house.pdf", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void deletesAFile() throws Exception {
		File pdf = file(storage(), "house.pdf");
		MainActivity home = home();
		list(home).getOnItemLongClickListener().onItemLongClick(list(home), null, 0, 0);
		choose(home.getString(com.dalvotro.res.MenuIds.file_delete));
		// The OK confirms the delete; afterwards the file is gone and the adapter lists nothing.
		ok();
		assertFalse(pdf.exists());
		assertEquals(0, home.fileAdapter.getCount());
	}

	@Test
	public void importsAFileOpenedFromAnotherApp() throws Exception {
		// The file lies outside storage, in the cache folder, and reaches the home screen as a
		// VIEW intent with a file Uri, as if another app had opened it.
		File outside = file(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "barn.rpt2.h2.db");
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside));
		MainActivity home = Start.start(MainActivity.class, view);
		// Copy Here copies the file into storage under its own name.
		choose("Copy Here");
		assertTrue(new File(storage(), "barn.rpt2.h2.db").exists());
		// reload reads the folder again, so the count includes the copy.
		home.fileAdapter.reload();
		assertEquals(1, home.fileAdapter.getCount());
	}

	@Test
	public void returnsAFileToAPickingApp() throws Exception {
		File pdf = file(storage(), "house.pdf");
		// A GET_CONTENT intent starts the home screen as a picker: a tap on a row returns that
		// file and finishes the activity.
		MainActivity home = Start.start(MainActivity.class, new Intent(Intent.ACTION_GET_CONTENT));
		list(home).getOnItemClickListener().onItemClick(list(home), null, 0, 0);
		assertTrue(home.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
		Intent result = shadowOf(home).getResultIntent();
		// EXTRA_STREAM holds the file Uri, while getData gives the Uri that is read through the
		// content resolver below.
		assertEquals(Uri.fromFile(pdf), result.getParcelableExtra(Intent.EXTRA_STREAM));
		// the picking app reads the file through the content Uri
		java.io.InputStream in = home.getContentResolver().openInputStream(result.getData());
		// The content is the file's name, because the file helper wrote it that way.
		assertEquals("house.pdf", new String(in.readAllBytes()));
	}

	@Test
	public void newReportAsksForTheCompanyFirst() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(ResId.menu_new_report);
		// On a fresh install the new-report menu shows a dialog first, and its OK starts the
		// settings screen.
		ok();
		assertEquals(AppPreferencesActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsSaveThePreferences() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(ResId.menu_settings);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Settings are started with the intent the menu sent, as the system would.
		AppPreferencesActivity settings = (AppPreferencesActivity) Start.start(AppPreferencesActivity.class, intent);
		android.preference.EditTextPreference name =
				(android.preference.EditTextPreference) settings.findPreference("company.name");
		// Setting the text saves it to the same preferences home.prefs reads, and the summary
		// follows the new text.
		name.setText("Hearth Inspections");
		assertEquals("Hearth Inspections", name.getSummary());
		assertEquals("Hearth Inspections", home.prefs.getString("company.name", ""));
		// the key row stays hidden: the licence store is never available
		assertEquals(null, settings.findPreference("inspector.key"));
	}

	@Test
	public void aboutShowsAboutMeAfterSevenTaps() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(ResId.menu_info);
		AboutActivity about = Start.start(AboutActivity.class, shadowOf(home).getNextStartedActivity());
		android.view.View version = about.findViewById(ResId.textview2);
		// The seventh tap on the version text opens the About Me dialog.
		for (int i = 0; i < 7; i++)
			version.performClick();
		assertEquals("About Me", shadowOf(dialog()).getTitle().toString());
		ok();
		// A further tap after closing it must not open a second one, so the count over all dialogs
		// shown stays at 1.
		version.performClick();
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && "About Me".equals(shadowOf((AlertDialog) d).getTitle().toString())).count());
	}

	@Test
	public void helpOpensTheHelpPage() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(ResId.menu_app_help);
		HelpActivity help = Start.start(HelpActivity.class, shadowOf(home).getNextStartedActivity());
		android.webkit.WebView page = (android.webkit.WebView) help.findViewById(ResId.webView1);
		// The help page is loaded from the app's assets, and the next line checks that the asset
		// exists.
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		assertNotNull(help.getAssets().open("help.html"));
	}

	@Test
	public void backTwiceExits() throws Exception {
		MainActivity home = home();
		// The first BACK only shows a toast; the second one finishes the activity.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals("Press BACK once more to exit", ShadowToast.getTextOfLatestToast());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/**
	 * Returns the first file in the data folder whose name ends in .tmpl2.h2.db, the template the
	 * app installs.
	 */
	static File template() {
		for (File file : new File(InspectorUtils.getDataDir(RuntimeEnvironment.getApplication())).listFiles())
			if (file.getName().endsWith(".tmpl2.h2.db"))
				return file;
		throw new AssertionError("no template installed");
	}

	@After
	public void close() {
		// Runs after every test so that a report a copy test opened through the shared
		// ReportManager does not stay open for the next test.
		ReportManager.getInstance().closeReport();
	}

	@Test
	public void copiesATemplateAsAPartialReport() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(ResId.show_templates);
		// With templates shown, row 0 is a template, and its long-click menu offers the copy.
		list(home).getOnItemLongClickListener().onItemLongClick(list(home), null, 0, 0);
		choose(home.getString(com.dalvotro.res.MenuIds.file_copy));
		((EditText) dialog().findViewById(ResId.editText1)).setText("porch");
		((RadioButton) dialog().findViewById(ResId.radio1)).setChecked(true);
		// Checking radio1 and pressing OK saves porch.part2.h2.db, opens MainReportActivity and
		// leaves a partial report open.
		ok();
		assertTrue(new File(storage(), "porch.part2.h2.db").exists());
		assertEquals(MainReportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Report.REPORT_TYPE.PARTIAL_REPORT, ReportManager.getInstance().getReport().getType());
	}

	@Test
	public void importsATemplatePackageAndAsksBeforeOverwriting() throws Exception {
		File pkg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.tmplz");
		// The package is written in the order openOutput, addFile, close, and it holds the
		// template installed in the data folder.
		FilePackage writer = new FilePackage("Template", "1.0");
		writer.openOutput(pkg.getPath());
		writer.addFile(template().getPath());
		writer.close();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pkg));
		Start.start(MainActivity.class, view);
		// Copy Here and Open copies the template into storage and then asks for a report name.
		choose("Copy Here and Open");
		assertTrue(new File(storage(), template().getName()).exists());
		assertEquals("Report Name", shadowOf(dialog()).getTitle().toString());
		// Opening the same package again finds the template already in storage, so Copy Here asks
		// before overwriting.
		Start.start(MainActivity.class, view);
		choose("Copy Here");
		assertEquals("Template already exists. Are you sure you want to Overwrite?", shadowOf(dialog()).getMessage().toString());
	}

	/** A package of an info file and a template, opened for reading. */
	static FilePackage twoFilePackage() throws Exception {
		// The two files are written in the cache folder with their names as content, then packed
		// in this order.
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
		FilePackage writer = new FilePackage("Template", "1.0");
		writer.openOutput(dir + "/two.tmplz");
		writer.addFile(file(dir, "shop.info").getPath());
		writer.addFile(file(dir, "shop.tmpl2.h2.db").getPath());
		writer.close();
		// A reader made with the no-argument constructor opens the same package file for input.
		FilePackage reader = new FilePackage();
		reader.openInput(dir + "/two.tmplz");
		return reader;
	}

	@Test
	public void packageEntryBeforeTheLastExtractedOneIsFound() throws Exception {
		FilePackage pkg = twoFilePackage();
		// The second entry is extracted first, so the earlier entry must still be found after
		// reading has moved past it.
		assertNotNull(pkg.extractEntry("shop.tmpl2.h2.db", storage()));
		assertNotNull(pkg.extractEntry("shop.info", storage()));
		pkg.close();
	}

	@Test
	public void packageListsAllEntriesEachTime() throws Exception {
		FilePackage pkg = twoFilePackage();
		assertArrayEquals(new String[] { "shop.info", "shop.tmpl2.h2.db" }, pkg.listEntries());
		// A second call must give the same full list in the same order as the first.
		assertArrayEquals(new String[] { "shop.info", "shop.tmpl2.h2.db" }, pkg.listEntries());
		pkg.close();
	}

	@Test
	public void copyStreamCopiesDataNotYetAvailable() throws Exception {
		// "use" is not available until "ho" has been read, as with data still arriving
		SequenceInputStream in = new SequenceInputStream(new ByteArrayInputStream("ho".getBytes()),
				new ByteArrayInputStream("use".getBytes()));
		// SequenceInputStream reports as available only what is left in its current stream, so a
		// copy that stopped when nothing was available would end after "ho".
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtils.copyStream(in, out);
		assertEquals("house", out.toString());
	}

	@Test
	public void companyLogoComesFromTheGallery() throws Exception {
		AppPreferencesActivity settings = Start.start(AppPreferencesActivity.class, new Intent());
		android.preference.Preference logo = settings.findPreference("company.logo");
		// The click listener is called directly, and it must start a GET_CONTENT request for a
		// result.
		logo.getOnPreferenceClickListener().onPreferenceClick(logo);
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
		FileOutputStream out = new FileOutputStream(png);
		// A real 40 by 20 PNG is written so that the picked file holds an actual image.
		android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The file Uri comes back as the picker's result, and the screen then stores a non-empty
		// company.logo in the preferences named by getProduct.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(settings.getSharedPreferences(InspectorUtils.getProduct(), 0).getString("company.logo", "").length() > 0);
	}

	@Test
	public void storageIsFoundWithoutManifestMetaData() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The manifest's metaData is removed, so the app has to find its storage folder without
		// it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		// the app has read its manifest once already; product is cleared to read it again
		java.lang.reflect.Field product = InspectorUtils.class.getDeclaredField("product");
		// The cached static product is cleared by reflection so getProduct reads again, and the
		// finally block puts the old value back for the tests that follow.
		product.setAccessible(true);
		Object kept = product.get(null);
		product.set(null, null);
		try {
			assertTrue(new File(InspectorUtils.getStorageDir(app)).isDirectory());
			// Without metaData, the product falls back to the package name.
			assertEquals(app.getPackageName(), InspectorUtils.getProduct());
		} finally {
			product.set(null, kept);
		}
	}
}
