package com.dalvotro.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvotro.Start;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.Report.SECTION_TYPE;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.ResId;
import com.dalvotro.shared.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The items of a subsection and the item editor, on a report made from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	static final ReportManager manager = ReportManager.getInstance();

	/** New Report from the home screen, then one section with one subsection. */
	static Report newReport() throws Exception {
		MainActivity home = (MainActivity) Start.launch();
		home.getSharedPreferences(InspectorUtils.getProduct(), 0).edit().putString("company.name", "Acme").commit();
		shadowOf(home).clickMenuItem(ResId.menu_new_report);
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
		Report report = manager.getReport();
		Section section = report.addSection(SECTION_TYPE.OVERVIEW);
		report.getSections().addPart(section);
		section.getSubsections().addPart(report.addSection(SECTION_TYPE.SUBSECTION));
		return report;
	}

	static Report reopen() {
		File file = new File(manager.getReport().getPath() + ".h2.db");
		manager.closeReport();
		assertTrue(manager.openReport(file));
		return manager.getReport();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the entry of the latest list dialog that shows the given text. */
	static void choose(String label) {
		ListView list = dialog().getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (label.equals(list.getItemAtPosition(i).toString())) {
				shadowOf(dialog()).clickOnItem(i);
				Start.idle();
				return;
			}
		throw new AssertionError(label + " not offered");
	}

	static ActivityController<ReportItemsActivity> items() {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("SECTION_POSITION", 0).putExtra("SUBSECTION_POSITION", 0);
		ActivityController<ReportItemsActivity> c = Robolectric.buildActivity(ReportItemsActivity.class, intent).setup();
		Start.idle();
		return c;
	}

	@After
	public void close() {
		manager.closeReport();
	}

	@Test
	public void listCommands() throws Exception {
		newReport();
		ActivityController<ReportItemsActivity> c = items();
		ReportItemsFragment fragment = c.get().fragment;
		for (String name : new String[] { "Roof", "Walls" }) {
			fragment.rootView.findViewById(ResId.emptyView1).performLongClick();
			choose(c.get().getString(com.dalvotro.res.MenuIds.menu_item_add));
			((EditText) dialog().findViewById(ResId.editText1)).setText(name);
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Start.idle();
		}
		c.pause().stop().destroy();
		Report report = reopen();
		assertEquals(2, report.getSection(0).getSubsections().getPart(0).getItems().size());
	}
}
