package com.dalvotro.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;

import com.dalvotro.Start;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.Report.SECTION_TYPE;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.android.widget.ComboBox;
import com.dalvotro.res.MenuIds;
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

	/** The bundled template opened from the home screen's template list, with one subsection. */
	static MainActivity openTemplate() throws Exception {
		MainActivity home = (MainActivity) Start.launch();
		home.getSharedPreferences(InspectorUtils.getProduct(), 0).edit().putString("company.name", "Acme").commit();
		shadowOf(home).clickMenuItem(ResId.show_templates);
		ListView files = (ListView) home.findViewById(ResId.listView1);
		shadowOf(files).performItemClick(0);
		Start.idle();
		Report template = manager.getReport();
		Section section = template.addSection(SECTION_TYPE.OVERVIEW);
		template.getSections().addPart(section);
		section.getSubsections().addPart(template.addSection(SECTION_TYPE.SUBSECTION));
		return home;
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
	}

	/** Long-press on the empty list, Add item, and the item dialog it shows. */
	static AlertDialog addItem(ReportItemsActivity activity, String name) {
		activity.fragment.rootView.findViewById(ResId.emptyView1).performLongClick();
		choose(activity.getString(MenuIds.menu_item_add));
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(ResId.editText1)).setText(name);
		return dialog;
	}

	static View row(ReportItemsActivity activity, int position) {
		ListView list = activity.fragment.listView;
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position);
	}

	@Test
	public void templateQuickCommentsThenRowAndEditorEdits() throws Exception {
		MainActivity home = openTemplate();
		ActivityController<ReportItemsActivity> c = items();
		AlertDialog itemDialog = addItem(c.get(), "Roof");
		for (String[] qc : new String[][] { { "Leak", "Roof leaks" }, { "Moss", "" } }) {
			itemDialog.findViewById(ResId.button2).performClick();
			((EditText) dialog().findViewById(ResId.editText1)).setText(qc[0]);
			((EditText) dialog().findViewById(ResId.editText2)).setText(qc[1]);
			ok(dialog());
		}
		ListView qcs = (ListView) itemDialog.findViewById(ResId.listView1);
		assertEquals(2, qcs.getAdapter().getCount());
		qcs.getOnItemLongClickListener().onItemLongClick(qcs, null, 1, 1);
		choose(c.get().getString(MenuIds.menu_qc_delete));
		assertEquals(1, qcs.getAdapter().getCount());
		ok(itemDialog);
		c.pause().stop().destroy();

		// A report made from the template offers the quick comment in the row's drop-down.
		shadowOf(home).clickMenuItem(ResId.menu_new_report);
		ok(dialog());
		assertEquals(Report.REPORT_TYPE.REPORT, manager.getReport().getType());
		c = items();
		View row = row(c.get(), 0);
		ComboBox combo = (ComboBox) row.findViewById(ResId.comboBox1);
		combo.getAutoCompleteTextView().setText("Cracked");
		QuickCommentAdapter drop = (QuickCommentAdapter) combo.getAutoCompleteTextView().getAdapter();
		assertEquals(1, drop.getCount());
		drop.getView(0, null, combo).findViewById(ResId.checkBox1).performClick();
		row.findViewById(ResId.checkBox1).performClick();
		((Spinner) row.findViewById(ResId.spinner1)).setSelection(1);
		Start.idle();
		c.pause().stop().destroy();

		Item item = reopen().getSection(0).getSubsections().getPart(0).getItems().getPart(0);
		String comment = item.getComment().loadFromDatabase();
		assertTrue(comment, comment.contains("Cracked") && comment.contains("Roof leaks"));
		assertTrue(item.isFlagged());
		assertEquals(Report.FLAG_TYPE.FOLLOWUP, item.getFlagType());
	}

	@Test
	public void listCommands() throws Exception {
		newReport();
		ActivityController<ReportItemsActivity> c = items();
		for (String name : new String[] { "Roof", "Walls" })
			ok(addItem(c.get(), name));
		c.pause().stop().destroy();
		Report report = reopen();
		assertEquals(2, report.getSection(0).getSubsections().getPart(0).getItems().size());
	}
}
