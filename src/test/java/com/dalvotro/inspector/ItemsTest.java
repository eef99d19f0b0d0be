/*
 * Exercises the items list and item editor of a report under Robolectric, on section 0, subsection
 * 0. Shared helpers start the home screen, make a report or open the template, open the list or
 * editor, and drive long-press menus and their dialogs. Several checks close and reopen the report
 * file so they read what was saved rather than what is in memory. The single ReportManager
 * instance is the state every test shares, and `close` shuts its report after each test. Some
 * tests change item fields straight in the H2 file through JDBC before reopening, and a few small
 * tests check HTML and list-tag text output.
 */
package com.dalvotro.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.actionbarsherlock.view.Menu;
import com.dalvotro.Start;
import com.dalvotro.android.ListTagHandler;
import com.dalvotro.android.widget.ComboBox;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ItemCollection;
import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.ResId;
import com.dalvotro.shared.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/** The items of a subsection and the item editor, on a report made from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	/**
	 * One shared manager instance; every helper reads and replaces the open report through it.
	 */
	static final ReportManager manager = ReportManager.getInstance();

	/** The home screen, with the company name that New Report asks for. */
	static MainActivity home() throws Exception {
		MainActivity home = (MainActivity) Start.launch();
		// commit() writes synchronously, so the name is in place before any menu click reads it.
		home.getSharedPreferences(InspectorUtils.getProduct(), 0).edit().putString("company.name", "Acme").commit();
		return home;
	}

	/** New Report from the home screen: the shipped template's section, subsection and item. */
	static Report newReport() throws Exception {
		shadowOf(home()).clickMenuItem(ResId.menu_new_report);
		// Accepts the new-report dialog as offered.
		ok(dialog());
		return manager.getReport();
	}

	static Report reopen() {
		// The report path lacks the suffix that H2 adds to its file name, so the file to reopen is
		// path plus ".h2.db".
		File file = new File(manager.getReport().getPath() + ".h2.db");
		// Closing first makes the reopened report load from disk, so later checks see only what
		// was saved.
		manager.closeReport();
		assertTrue(manager.openReport(file));
		return manager.getReport();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the entry of the latest list dialog that shows the given text. */
	static void choose(String label) {
		// Compares each entry's toString with the label and clicks the first exact match; no match
		// fails the test.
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
		// Positions 0 and 0 select the first section and its first subsection; setup runs the
		// activity through create, start and resume.
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("SECTION_POSITION", 0).putExtra("SUBSECTION_POSITION", 0);
		ActivityController<ReportItemsActivity> c = Robolectric.buildActivity(ReportItemsActivity.class, intent).setup();
		Start.idle();
		return c;
	}

	@After
	public void close() {
		manager.closeReport();
	}

	/** The bundled template opened from the home screen's template list. */
	static MainActivity openTemplate() throws Exception {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(ResId.show_templates);
		shadowOf((ListView) home.findViewById(ResId.listView1)).performItemClick(0);
		Start.idle();
		return home;
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
	}

	/** Long-press on the first row, Add item, and the item dialog it shows. */
	static AlertDialog addItem(ReportItemsActivity activity, String name) {
		// Row 0's menu is used for Add whatever the list holds; the name is typed but the dialog
		// is left open for the caller to confirm.
		command(activity, 0, MenuIds.menu_item_add);
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(ResId.editText1)).setText(name);
		return dialog;
	}

	static View row(ReportItemsActivity activity, int position) {
		ListView list = activity.fragment.listView;
		// Measure and a fixed 480 by 2000 layout make the list create its row views; without them
		// getChildAt has no children to return.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		// The child index equals the position only while the first row is at the top and every
		// wanted row fits in the layout.
		return list.getChildAt(position);
	}

	@Test
	public void templateQuickCommentsThenRowAndEditorEdits() throws Exception {
		// Edits here change the template itself, which the report made later inherits.
		MainActivity home = openTemplate();
		ActivityController<ReportItemsActivity> c = items();
		// the template's item, renamed
		command(c.get(), 0, MenuIds.menu_item_edit);
		AlertDialog itemDialog = dialog();
		((EditText) itemDialog.findViewById(ResId.editText1)).setText("Roof");
		// Each pass opens the add-quick-comment dialog from the item dialog; the second, "Moss",
		// has empty text.
		for (String[] qc : new String[][] { { "Leak", "Roof leaks" }, { "Moss", "" } }) {
			itemDialog.findViewById(ResId.button2).performClick();
			((EditText) dialog().findViewById(ResId.editText1)).setText(qc[0]);
			((EditText) dialog().findViewById(ResId.editText2)).setText(qc[1]);
			ok(dialog());
		}
		ListView qcs = (ListView) itemDialog.findViewById(ResId.listView1);
		assertEquals(2, qcs.getAdapter().getCount());
		// Long-press on entry 1, "Moss", and delete it, so only "Leak" remains.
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
		// With "Cracked" typed, the drop-down still offers the single quick comment; ticking its
		// box adds its text to the comment.
		combo.getAutoCompleteTextView().setText("Cracked");
		QuickCommentAdapter drop = (QuickCommentAdapter) combo.getAutoCompleteTextView().getAdapter();
		assertEquals(1, drop.getCount());
		drop.getView(0, null, combo).findViewById(ResId.checkBox1).performClick();
		// The row's check box flags the item, and spinner index 1 gives the FOLLOWUP flag type
		// checked below.
		row.findViewById(ResId.checkBox1).performClick();
		((Spinner) row.findViewById(ResId.spinner1)).setSelection(1);
		Start.idle();
		// Pausing saves the row edits, which reopen then reads from disk.
		c.pause();
		Item roof = reopen().getSection(0).getSubsections().getPart(0).getItems().getPart(0);
		String comment = roof.getComment().getText();
		assertTrue(comment, comment.contains("Cracked") && comment.contains("Roof leaks"));
		assertTrue(roof.isFlagged());
		assertEquals(Report.FLAG_TYPE.FOLLOWUP, roof.getFlagType());
		// Resumes the list on the reopened report before adding "Walls" as the second item.
		c.resume();
		Start.idle();
		ok(addItem(c.get(), "Walls"));

		// The row's button opens the item editor; its edits are saved on the way.
		row(c.get(), 0).findViewById(ResId.imageButton1).performClick();
		c.pause();
		// The device reports a microphone before the editor is set up, ahead of the dictation step
		// below.
		shadowOf(c.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		ActivityController<ReportItemActivity> e = Robolectric.buildActivity(ReportItemActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup();
		Start.idle();
		ReportDetailFragment detail = (ReportDetailFragment) e.get().tabManager.getTabInfo("item").getFragment();
		((EditText) detail.rootView.findViewById(ResId.editText1)).setText("Gutter loose");
		// Opens the quick-comment tree and picks entry 0, which adds "Roof leaks" to the comment.
		detail.rootView.findViewById(ResId.imageButton1).performClick();
		ListView tree = (ListView) ShadowDialog.getLatestDialog().findViewById(ResId.mainTreeView);
		shadowOf(tree).performItemClick(0);
		((Spinner) detail.rootView.findViewById(ResId.spinner1)).setSelection(2);
		detail.rootView.findViewById(ResId.checkBox1).performClick();
		Start.idle();

		// Dictation: the recognizer's answer comes back while the editor is paused.
		detail.rootView.findViewById(ResId.imageButton2).performClick();
		// Dictation is started for a result; the answer "water stains" is delivered while the
		// editor is paused and must still reach the comment.
		Intent speech = shadowOf(e.get()).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		e.pause();
		ArrayList<String> said = new ArrayList<String>(Arrays.asList("water stains"));
		shadowOf(e.get()).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, said));
		e.resume();
		Start.idle();

		// Adds a note, read back below as note 0 of the item.
		detail.rootView.findViewById(ResId.imageButton3).performClick();
		Start.idle();
		((EditText) dialog().findViewById(ResId.editText1)).setText("Ask the owner");
		ok(dialog());

		// Next leaves the edited item; Next on the last item asks to complete the section.
		shadowOf(e.get()).clickMenuItem(Menu.FIRST + 1);
		Start.idle();
		assertEquals(1, e.get().itemPosition);
		shadowOf(e.get()).clickMenuItem(Menu.FIRST + 1);
		Start.idle();
		ok(dialog());
		e.pause().stop().destroy();
		c.stop().destroy();

		// Reopened from disk, so every assertion below checks saved values.
		Section subsection = reopen().getSection(0).getSubsections().getPart(0);
		assertEquals(Report.SECTION_FLAG_TYPE.COMPLETED, subsection.getFlagType());
		Item item = subsection.getItems().getPart(0);
		comment = item.getComment().getText();
		for (String text : new String[] { "Gutter loose", "Roof leaks", "water stains" })
			assertTrue(comment, comment.contains(text));
		assertEquals(Report.FLAG_TYPE.PICTURE, item.getFlagType());
		assertFalse(item.isFlagged());
		assertEquals("Ask the owner", manager.getReport().getNotes(item.getUuid()).getNote(0).getNote());
		assertEquals("Walls", subsection.getItems().getPart(1).getName());
	}

	@Test
	public void commentHtmlDropsAQuotedAttributeWithASpace() {
		// The quoted attribute containing a space is dropped whole, leaving the space before the
		// tag's closing bracket.
		assertEquals("<p >Roof</p>", HtmlUtil.cleanHtml("<p class=\"wall tile\">Roof</p>"));
	}

	@Test
	public void commentBodyWithAttributesIsKept() {
		// Attributes on the body tag must not stop the body's text from being extracted.
		assertEquals("Roof leaks", HtmlUtil.extractBody(
				"<html><head><title>Note</title></head><body style=\"margin:0\">Roof leaks</body></html>"));
	}

	/** The text that a comment's list tags and item texts make, handed over as Html does before Android 7. */
	static String lists(String... parts) {
		// A part that starts with "<" is a tag, opening unless it starts with "</", and its name
		// is left after stripping "<", "/" and ">", so "</li>" closes "li"; other parts are
		// appended as text.
		ListTagHandler handler = new ListTagHandler();
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (String part : parts)
			if (part.startsWith("<"))
				handler.handleTag(!part.startsWith("</"), part.replaceAll("[</>]", ""), text, null);
			else
				text.append(part);
		return text.toString();
	}

	@Test
	public void orderedListCountsOnAfterANestedList() {
		// The outer list holds a, b and c, with a bulleted list nested inside b, so c must still
		// be numbered 3.
		String text = lists("<ol>", "<li>", "a", "</li>", "<li>", "b", "<ul>", "<li>", "x", "</li>", "</ul>", "</li>",
				"<li>", "c", "</li>", "</ol>");
		assertTrue(text, text.contains("3. c"));
	}

	@Test
	public void closingANestedListEndsTheInnermostOne() {
		// An ordered list of b and c sits in a bulleted list, with another bulleted list inside b;
		// closing that inner list must return to the ordered list, so c becomes 2.
		String text = lists("<ul>", "<li>", "a", "<ol>", "<li>", "b", "<ul>", "<li>", "x", "</li>", "</ul>", "</li>",
				"<li>", "c", "</li>", "</ol>", "</li>", "</ul>");
		assertTrue(text, text.contains("2. c"));
	}

	/** Long-press on a row and the command chosen from its menu. */
	static void command(ReportItemsActivity activity, int position, int label) {
		ListView list = activity.fragment.listView;
		// The row view comes from row(), which lays the list out first, so the listener gets a
		// real child for the position.
		list.getOnItemLongClickListener().onItemLongClick(list, row(activity, position), position, position);
		choose(activity.getString(label));
	}

	@Test
	public void listCommandsKeepTheirOrder() throws Exception {
		// The new report's subsection starts with one item, "New Item".
		newReport();
		ActivityController<ReportItemsActivity> c = items();
		ReportItemsActivity list = c.get();
		for (String name : new String[] { "B", "C" })
			ok(addItem(list, name)); // New Item B C
		command(list, 1, MenuIds.menu_item_edit);
		((EditText) dialog().findViewById(ResId.editText1)).setText("Bee");
		ok(dialog());
		command(list, 2, MenuIds.menu_item_duplicate); // New Item Bee C C
		command(list, 2, MenuIds.menu_item_moveup); // New Item C Bee C
		command(list, 0, MenuIds.menu_item_movedown); // C New Item Bee C
		// Delete asks for confirmation, which the next line accepts.
		command(list, 1, MenuIds.menu_item_delete);
		ok(dialog()); // C Bee C
		c.pause().stop().destroy();

		// Reading the reopened file, the names join to C+Bee+C, the order after the last command.
		ItemCollection items = reopen().getSection(0).getSubsections().getPart(0).getItems();
		assertEquals(3, items.size());
		String order = "";
		for (Item item : items)
			order += item.getName();
		assertEquals("CBeeC", order);
	}

	/** Runs an update on the open report's file, then opens the report again. */
	static Report update(String sql, Object... values) throws Exception {
		// IFEXISTS=TRUE stops H2 from creating an empty database if the path is wrong.
		Connection c = DriverManager.getConnection("jdbc:h2:" + manager.getReport().getPath() + ";IFEXISTS=TRUE", "sa", "");
		PreparedStatement update = c.prepareStatement(sql);
		// JDBC parameters are numbered from 1, so value i binds to parameter i + 1.
		for (int i = 0; i < values.length; i++)
			update.setObject(i + 1, values[i]);
		update.executeUpdate();
		c.close();
		// Reopening makes the report load the changed rows.
		return reopen();
	}

	/** A finger's tap on the row at the position, as the list takes it. */
	static void tap(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		View row = list.getChildAt(position);
		long t = SystemClock.uptimeMillis();
		// Touches the row's vertical middle at x 100, so the list finds the row by where it is
		// drawn.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
		// Advancing the main looper by a second lets the list's posted tap handling run before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // rows are hit through their drawn place
	public void flaggedRequiredAndSummaryListsOpenItemsButNotTheirHeader() throws Exception {
		newReport();
		// Every item becomes required, flagged and summarized, so each filtered list shows it
		// under a header row.
		update("UPDATE Items SET prop_requirement=50, val_flag=1, val_summarize=TRUE");
		for (Class<? extends ListActivity> type : Arrays.asList(ReportItemsFlaggedActivity.class, ReportItemsRequiredActivity.class,
				ReportItemsSummaryActivity.class)) {
			ListActivity list = Start.start(type, new Intent());
			// Clearing earlier intents keeps the null check at row 0, the header, from seeing an
			// older start.
			shadowOf(list).clearNextStartedActivities();
			tap(list.getListView(), 0);
			assertNull(shadowOf(list).getNextStartedActivity());
			tap(list.getListView(), 1);
			assertEquals(ReportItemActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void tapShowsTheHelpOfTheTappedItem() throws Exception {
		newReport();
		ActivityController<ReportItemsActivity> c = items();
		ok(addItem(c.get(), "Flue"));
		c.pause().stop().destroy();
		// The cast passes the array as one parameter instead of spreading it as varargs, so "Flue"
		// gets one help UUID.
		update("UPDATE Items SET prop_helphints=? WHERE prop_name='Flue'", (Object) new Object[] { UUID.randomUUID() });
		c = items();
		// Row 1 is "Flue", after "New Item" at row 0, so its single help entry gives a length of
		// 1.
		c.get().fragment.onItemClick(c.get().fragment.listView, row(c.get(), 1), 1, 1);
		assertEquals(1, c.get().helpUuids.length);
	}

	static ActivityController<ReportItemActivity> editor() {
		Intent open = new Intent(Intent.ACTION_VIEW).putExtra("SECTION_POSITION", 0).putExtra("SUBSECTION_POSITION", 0)
				.putExtra("ITEM_POSITION", 0);
		ActivityController<ReportItemActivity> e = Robolectric.buildActivity(ReportItemActivity.class, open).setup();
		Start.idle();
		return e;
	}

	@Test
	public void quickCommentKeepsTheLinesOfTheComment() throws Exception {
		Item item = newReport().getSection(0).getSubsections().getPart(0).getItems().getPart(0);
		// The quick comment is added to the item in memory, not through the UI, before the editor
		// opens.
		QuickComment leak = new QuickComment(manager.getReport());
		leak.setName("Leak");
		leak.setText("Roof leaks");
		item.getQuickComments().addPart(leak);
		ReportDetailFragment detail = (ReportDetailFragment) editor().get().tabManager.getTabInfo("item").getFragment();
		EditText text = (EditText) detail.rootView.findViewById(ResId.editText1);
		text.setText("Gutter loose\nDown pipe cracked");
		detail.rootView.findViewById(ResId.imageButton1).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(ResId.mainTreeView)).performItemClick(0);
		String comment = text.getText().toString();
		// The two typed lines must stay first and unchanged, with the quick comment's text added
		// after them.
		assertTrue(comment, comment.startsWith("Gutter loose\nDown pipe cracked") && comment.contains("Roof leaks"));
	}

	@Test
	public void editorSavesItsCurrentViewsAfterARecreation() throws Exception {
		newReport();
		ActivityController<ReportItemActivity> e = editor();
		// After recreation the fragment is fetched again, so focus is set on the new activity's
		// views.
		e.recreate();
		ReportDetailFragment detail = (ReportDetailFragment) e.get().tabManager.getTabInfo("item").getFragment();
		detail.rootView.findViewById(ResId.editText1).requestFocus();
		Bundle saved = new Bundle();
		e.pause().stop().saveInstanceState(saved);
		// The saved hierarchy state must record the new edit text as focused, showing the state
		// came from the recreated views.
		assertEquals(ResId.editText1, saved.getBundle("android:viewHierarchyState").getInt("android:focusedViewId"));
	}
}
