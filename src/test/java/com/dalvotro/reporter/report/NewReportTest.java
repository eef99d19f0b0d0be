/*
 * Drives the home screen under Robolectric to make a new report from the template that the first
 * launch puts in the data directory, and to open that template from the templates list. Both tests
 * share the ReportManager singleton, read its current report after the UI steps, and close it
 * after each test so the next one starts without an open report.
 */
package com.dalvotro.reporter.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvotro.Start;
import com.dalvotro.inspector.InspectorUtils;
import com.dalvotro.inspector.MainReportActivity;
import com.dalvotro.res.ResId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** New Report and Show Templates from the app's home screen, on the template of the first run. */
@RunWith(RobolectricTestRunner.class)
public class NewReportTest {

	/**
	 * ReportManager is a singleton, so this is the same instance that the activities use.
	 */
	static final ReportManager manager = ReportManager.getInstance();

	@After
	public void close() {
		// Closes whatever report the test left open.
		manager.closeReport();
	}

	/** Opens the report screen that the home screen asked for. */
	static MainReportActivity reportScreen(android.app.Activity home) {
		// Robolectric records the intent the home screen started without running it; this checks
		// that it targets the report screen and then starts that screen with it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MainReportActivity.class.getName(), intent.getComponent().getClassName());
		return Start.start(MainReportActivity.class, intent);
	}

	@Test
	public void newReportIsMadeFromTheTemplate() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The preferences are written before launch so that the new report takes its number, 42,
		// from them.
		app.getSharedPreferences(InspectorUtils.getProduct(), 0).edit()
				.putString("company.name", "Hearth Inspections").putString("report.number", "42").commit();
		android.app.Activity home = Start.launch();
		// Launching the home screen has already extracted the template into the data directory.
		assertTrue(new File(InspectorUtils.getDataDir(app), "default.tmpl2.h2.db").exists());

		shadowOf(home).clickMenuItem(ResId.menu_new_report);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Report Name", shadowOf(prompt).getTitle().toString());
		((EditText) shadowOf(prompt).getView()).setText("house");
		// Confirming the prompt queues the report creation, and the idle call below runs it.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();

		// The typed name "house" becomes a "house.rpt2.h2.db" file in the storage directory.
		File file = new File(InspectorUtils.getStorageDir(app), "house.rpt2.h2.db");
		assertTrue(file.exists());
		assertEquals(Long.valueOf(42), manager.getReport().getNumber());
		reportScreen(home);

		// Closing and reopening from the file checks what was written to disk rather than what is
		// held in memory.
		manager.closeReport();
		assertTrue(manager.openReport(file));
		assertEquals(Report.REPORT_TYPE.REPORT, manager.getReport().getType());
		assertEquals("42", manager.getReport().getReportDetails().getNumberText());
		assertEquals("New Item", manager.getReport().getSection(0).getSubsections().getPart(0).getItems().getPart(0).getName());
	}

	@Test
	public void templateOpensFromShowTemplates() throws Exception {
		android.app.Activity home = Start.launch();
		shadowOf(home).clickMenuItem(ResId.show_templates);
		ListView list = (ListView) home.findViewById(ResId.listView1);
		// Calls the list's click listener directly for the first row (position 0, no view).
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		Start.idle();
		reportScreen(home);
		// getPath leaves off the ".h2.db" suffix that the file on disk carries.
		assertTrue(manager.getReport().getPath().endsWith("default.tmpl2"));
		assertEquals(Report.REPORT_TYPE.TEMPLATE, manager.getReport().getType());
	}
}
