/*
 * Robolectric tests that drive the report screen through its own menus, dialogs and navigator
 * rows, then check what survives a close and reopen. Each test makes one report with newReport,
 * which goes through the home screen's New Report dialog. It edits the report through open,
 * command and the menu helpers, and some tests write straight into the report's H2 database with
 * sql. It then calls reopen, which closes the report held by the ReportManager singleton and opens
 * it again from the home list, so values are read back from storage. The close method runs after
 * every test so that singleton holds no open report into the next test.
 */
package com.dalvotro.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvotro.Start;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.ResId;
import com.dalvotro.shared.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The report screen's jobs on a report made with New Report, checked again after it is reopened. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {

	/**
	 * Runs after every test, including failed ones, so the shared ReportManager never carries one
	 * test's open report into the next.
	 */
	@After
	public void close() {
		ReportManager.getInstance().closeReport();
	}

	/**
	 * The cast throws ClassCastException if the latest dialog is not an AlertDialog, so callers
	 * use it only right after an action that shows one.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks the positive button of whatever dialog was shown last, then calls Start.idle before
	 * the caller reads any result.
	 */
	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
	}

	/**
	 * Depth-first search that checks the root itself before its children, and children in index
	 * order, so the first match in that order wins; returns null when no view in the tree has the
	 * type.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** New Report from the home screen's menu, named name; returns the report screen it opens. */
	static MainReportActivity newReport(String name) throws Exception {
		// Stores a company name in the shared preferences named by InspectorUtils.getProduct(), in
		// mode 0 (private), before the home screen is launched.
		RuntimeEnvironment.getApplication().getSharedPreferences(InspectorUtils.getProduct(), 0).edit()
				.putString("company.name", "Hearth Inspections").commit();
		MainActivity home = (MainActivity) Start.launch();
		shadowOf(home).clickMenuItem(ResId.menu_new_report);
		// The new report's name goes into the first EditText found in the dialog's view tree.
		find(dialog().getWindow().getDecorView(), EditText.class).setText(name);
		ok();
		// The report screen is built from the intent the home screen started, not from a fresh
		// intent, so it gets whatever extras New Report put in it.
		return Start.start(MainReportActivity.class, shadowOf(home).getNextStartedActivity());
	}

	/** Closes the report and opens it again by tapping it on a new home screen. */
	static MainReportActivity reopen() throws Exception {
		// Closing first means the report screen built below loads the report again instead of
		// reusing the one in memory.
		ReportManager.getInstance().closeReport();
		MainActivity home = (MainActivity) Start.launch();
		ListView list = (ListView) home.findViewById(ResId.listView1);
		// Calls the list's click listener directly with a null view, position 0 and id 0, which
		// opens the first report in the home list; each test makes only one report.
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		Start.idle();
		return Start.start(MainReportActivity.class, shadowOf(home).getNextStartedActivity());
	}

	/** Taps a navigator row (child -1: the group) and starts the single-pane screen it asks for. */
	static ActivityController<? extends Activity> open(MainReportActivity screen, int group, int child) throws Exception {
		ReportSectionsFragment sections = screen.sectionsFragment;
		// Child -1 selects onGroupClick for a whole row, any other value selects onChildClick for
		// a row under it.
		if (child == -1)
			sections.onGroupClick(sections.listView, null, group, 0);
		else
			sections.onChildClick(sections.listView, null, group, child, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the screen through create, start and resume, so it is on screen before the
		// test types into it.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Start.idle();
		return controller;
	}

	/**
	 * Both type overloads only call setText on the view with that id; the cast fails if the view
	 * is not an EditText.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void type(android.app.Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/**
	 * Reads the text shown by any TextView with that id, buttons included, since the date and time
	 * buttons show their values as text.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Row 2 is the template's section; child 0 under it is the overview, so child 1 opens the
	 * template's first subsection.
	 */
	@Test
	public void theShippedTemplatesSubsectionOpensItsItem() throws Exception {
		MainReportActivity screen = newReport("cabin");
		assertTrue(Start.texts(screen).contains("New Section"));
		// child 0 is the section's overview
		Activity items = open(screen, 2, 1).get();
		assertEquals(ReportItemsActivity.class, items.getClass());
		assertTrue(Start.texts(items).contains("New Item"));
	}

	/**
	 * Fills in the report details and the client details, leaves both screens, reopens the report,
	 * and checks every field again.
	 */
	@Test
	public void reportAndClientDetailsAreKept() throws Exception {
		MainReportActivity screen = newReport("house");
		ActivityController<? extends Activity> details = open(screen, 0, -1);
		Activity a = details.get();
		assertEquals(ReportDetailsActivity.class, a.getClass());
		type(a, ResId.EditText01, "12 Elm Street");
		type(a, ResId.EditText02, "Springfield");
		type(a, ResId.EditText03, "Ontario");
		type(a, ResId.EditText04, "K1A 0B1");
		type(a, ResId.editText2, "MLS-778");
		a.findViewById(ResId.button3).performClick();
		Start.idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 here is March and the button later reads
		// "2024-03-05".
		date.updateDate(2024, 2, 5);
		ok();
		a.findViewById(ResId.button1).performClick();
		Start.idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
		ok();
		a.findViewById(ResId.button2).performClick();
		Start.idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(11, 45);
		ok();
		// The values are checked only after a reopen, so leaving the screen through pause, stop
		// and destroy is what must store them.
		details.pause().stop().destroy();

		ActivityController<? extends Activity> client = open(screen, 1, -1);
		Activity c = client.get();
		assertEquals(ReportClientActivity.class, c.getClass());
		type(c, ResId.editText1, "Ann Lee");
		((RadioButton) c.findViewById(ResId.radio1)).setChecked(true);
		type(c, ResId.EditText01, "3 Oak Road");
		type(c, ResId.editText7, "ann@example.com");
		type(c, ResId.editText12, "Keys with the agent");
		client.pause().stop().destroy();

		screen = reopen();
		a = open(screen, 0, -1).get();
		assertEquals("12 Elm Street", text(a, ResId.EditText01));
		assertEquals("Springfield", text(a, ResId.EditText02));
		assertEquals("Ontario", text(a, ResId.EditText03));
		assertEquals("K1A 0B1", text(a, ResId.EditText04));
		assertEquals("MLS-778", text(a, ResId.editText2));
		// The time pickers were set to 9:30 and 11:45, which the buttons show padded as "09:30"
		// and "11:45".
		assertEquals("2024-03-05", text(a, ResId.button3));
		assertEquals("09:30", text(a, ResId.button1));
		assertEquals("11:45", text(a, ResId.button2));
		// "Report #1" is the number shown for the first report made in a fresh test.
		assertEquals("Report #1", text(a, ResId.textView1));
		c = open(screen, 1, -1).get();
		assertEquals("Ann Lee", text(c, ResId.editText1));
		assertTrue(((RadioButton) c.findViewById(ResId.radio1)).isChecked());
		assertEquals("3 Oak Road", text(c, ResId.EditText01));
		assertEquals("ann@example.com", text(c, ResId.editText7));
		assertEquals("Keys with the agent", text(c, ResId.editText12));
	}

	/** Long-presses a navigator row and picks a command of the section menu. */
	static void command(MainReportActivity screen, int group, int child, int label) {
		ReportSectionsFragment sections = screen.sectionsFragment;
		// Group and child positions are packed into one long as ExpandableListView does; the row
		// index passed below is 0, so the fragment must find the row from this id.
		long id = child == -1 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		sections.onItemLongClick(sections.listView, null, 0, id);
		ListView menu = dialog().getListView();
		// Compares each menu entry's text with the label's string and clicks each one that
		// matches; if none matches, nothing is clicked, and the test fails only at a later
		// assertion.
		for (int i = 0; i < menu.getCount(); i++)
			if (screen.getString(label).equals(menu.getItemAtPosition(i).toString()))
				shadowOf(dialog()).clickOnItem(i);
		Start.idle();
	}

	/**
	 * Builds "Name (sub sub ) " for each section and trims the end; a section with no subsections
	 * gives "Rooms () ", and one with two gives "New Section (New Subsection Roof ) ".
	 */
	static String names(Report report) throws Exception {
		StringBuilder names = new StringBuilder();
		for (Section section : report.getSections()) {
			names.append(section.getName()).append(" (");
			for (Section sub : section.getSubsections())
				names.append(sub.getName()).append(" ");
			names.append(") ");
		}
		return names.toString().trim();
	}

	@Test
	public void sectionsKeepTheirOrderAfterEdits() throws Exception {
		MainReportActivity screen = newReport("barn");
		// rows 0 and 1 are Report Details and Client Details, row 2 the template's section
		command(screen, 2, -1, com.dalvotro.res.MenuIds.menu_section_add);
		type(dialog(), ResId.editText1, "Interior");
		ok();
		command(screen, 3, -1, com.dalvotro.res.MenuIds.menu_section_add);
		type(dialog(), ResId.editText1, "Roof");
		((RadioButton) dialog().findViewById(ResId.radio1)).setChecked(true);
		ok();
		command(screen, 2, -1, com.dalvotro.res.MenuIds.menu_section_edit);
		type(dialog(), ResId.editText1, "Rooms");
		ok();
		// Moving row 2 down and then row 3 up brings Rooms back to the top, which is what the
		// order check below expects.
		command(screen, 2, -1, com.dalvotro.res.MenuIds.menu_section_movedown);
		command(screen, 3, -1, com.dalvotro.res.MenuIds.menu_section_moveup);
		assertEquals("Rooms () New Section (New Subsection Roof )", names(screen.navigator.report));
		command(screen, 3, -1, com.dalvotro.res.MenuIds.menu_section_duplicate);
		command(screen, 2, -1, com.dalvotro.res.MenuIds.menu_section_delete);
		ok();
		// Four groups: the two detail rows plus the two sections left after duplicating row 3 and
		// deleting Rooms, which needed its confirmation.
		assertEquals(4, screen.navigator.getGroupCount());
		reopen();
		assertEquals("New Section (New Subsection Roof ) New Section (New Subsection Roof )",
				names(ReportManager.getInstance().getReport()));
	}

	/** A page section, which the shipped template has none of, after the template's section. */
	static void notes(Report report) throws Exception {
		// addSection makes a page section and addPart appends it after the template's section.
		report.getSections().addPart(report.addSection(Report.SECTION_TYPE.PAGE));
	}

	@Test
	public void pageAndOverviewTextsAreKept() throws Exception {
		newReport("shed");
		notes(ReportManager.getInstance().getReport());
		MainReportActivity screen = reopen();
		ActivityController<? extends Activity> overview = open(screen, 2, 0);
		assertEquals(ReportOverviewActivity.class, overview.get().getClass());
		type(overview.get(), ResId.editText1, "Header words");
		type(overview.get(), ResId.editText2, "Footer words");
		type(overview.get(), ResId.editText3, "Sidebar words");
		overview.pause().stop().destroy();
		ActivityController<? extends Activity> page = open(screen, 3, -1);
		assertEquals(ReportPageActivity.class, page.get().getClass());
		type(page.get(), ResId.editText1, "Access by the side gate");
		page.pause().stop().destroy();

		screen = reopen();
		Activity a = open(screen, 2, 0).get();
		assertEquals("Header words", text(a, ResId.editText1).trim());
		assertEquals("Footer words", text(a, ResId.editText2).trim());
		assertEquals("Sidebar words", text(a, ResId.editText3).trim());
		assertEquals("Access by the side gate", text(open(screen, 3, -1).get(), ResId.editText1).trim());
	}

	static java.sql.Connection sql() throws Exception {
		// Opens the H2 database file of the report named "mill", so only tests that name their
		// report "mill" can use it; IFEXISTS=TRUE makes H2 fail rather than create an empty
		// database if the file is missing.
		String path = new File(InspectorUtils.getStorageDir(RuntimeEnvironment.getApplication()), "mill.rpt2").getPath();
		return java.sql.DriverManager.getConnection("jdbc:h2:" + path + ";IFEXISTS=TRUE", "sa", "");
	}

	static com.dalvotro.reporter.report.Item item(Report report, Section section, String name) throws Exception {
		// Adds the new item to the end of the section's item list; only the items the test saves
		// are saved here.
		com.dalvotro.reporter.report.Item item = new com.dalvotro.reporter.report.Item(report);
		item.setName(name);
		section.getItems().addPart(item);
		return item;
	}

	/**
	 * Each list gets one item: Chimney through its follow-up flag, Gutter through setFlagged, and
	 * Flue through prop_requirement set directly in the Items table; Eaves meets no condition and
	 * shows in no list.
	 */
	@Test
	public void summaryFlaggedAndRequiredListsShowTheirItems() throws Exception {
		newReport("mill");
		Report report = ReportManager.getInstance().getReport();
		Section roof = report.getSection(0).getSubsections().getPart(0);
		com.dalvotro.reporter.report.Item chimney = item(report, roof, "Chimney");
		chimney.setFlagType(Report.FLAG_TYPE.FOLLOWUP);
		chimney.save();
		com.dalvotro.reporter.report.Item gutter = item(report, roof, "Gutter");
		gutter.setFlagged(true);
		gutter.save();
		item(report, roof, "Flue");
		item(report, roof, "Eaves");
		java.sql.Connection c = sql();
		c.createStatement().executeUpdate("UPDATE Items SET prop_requirement=50 WHERE prop_name='Flue'");
		c.close();
		MainReportActivity screen = reopen();
		assertEquals("[Chimney]", names(screen, ResId.menu_flagged_items));
		assertEquals("[Gutter]", names(screen, ResId.menu_view_summary));
		assertEquals("[Flue]", names(screen, ResId.menu_required_items));
		// a deleted copy of the section leaves nothing in the lists
		command(screen, 2, -1, com.dalvotro.res.MenuIds.menu_section_duplicate);
		assertEquals("[Chimney, Chimney]", names(screen, ResId.menu_flagged_items));
		command(screen, 3, -1, com.dalvotro.res.MenuIds.menu_section_delete);
		ok();
		assertEquals("[Chimney]", names(screen, ResId.menu_flagged_items));
		assertEquals("[Gutter]", names(screen, ResId.menu_view_summary));
		assertEquals("[Flue]", names(screen, ResId.menu_required_items));
		shadowOf(screen).clickMenuItem(ResId.menu_pdf);
		// The PDF menu first shows a notice whose message counts the flagged items, here one.
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("There are 1 Flagged Items."));
	}

	/** Starts the list that a menu item of the report screen opens, and gives the item names in it. */
	static String names(MainReportActivity screen, int menuId) {
		shadowOf(screen).clickMenuItem(menuId);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		Activity list;
		// The list screen's class comes from the started intent; anything that is neither the
		// flagged list nor the summary is started as the required-items list.
		if (intent.getComponent().getClassName().equals(ReportItemsFlaggedActivity.class.getName()))
			list = Start.start(ReportItemsFlaggedActivity.class, intent);
		else if (intent.getComponent().getClassName().equals(ReportItemsSummaryActivity.class.getName()))
			list = Start.start(ReportItemsSummaryActivity.class, intent);
		else
			list = Start.start(ReportItemsRequiredActivity.class, intent);
		ListView view = ((android.app.ListActivity) list).getListView();
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Starts at the header count so header rows are skipped and only Item entries are cast;
		// the result uses List.toString, such as "[Chimney, Chimney]".
		for (int i = view.getHeaderViewsCount(); i < view.getCount(); i++)
			names.add(((com.dalvotro.reporter.report.Item) view.getItemAtPosition(i)).toString());
		return names.toString();
	}

	@Test
	public void helpfulHintShowsTheArticleOfTheSection() throws Exception {
		newReport("mill");
		java.util.UUID article = java.util.UUID.randomUUID();
		java.sql.Connection c = sql();
		// Inserts an article under a random UUID, then sets the template section's prop_helphints
		// to an array holding that UUID.
		java.sql.PreparedStatement insert = c.prepareStatement("INSERT INTO articles(uuid, name, text) VALUES(?, ?, ?)");
		insert.setObject(1, article);
		insert.setString(2, "Chimneys");
		insert.setString(3, "<b>Look up the flue.</b>");
		insert.executeUpdate();
		java.sql.PreparedStatement hint = c.prepareStatement("UPDATE Sections SET prop_helphints=? WHERE prop_name='New Section'");
		hint.setObject(1, new Object[] { article });
		hint.executeUpdate();
		c.close();
		MainReportActivity screen = reopen();
		screen.sectionsFragment.onGroupClick(screen.sectionsFragment.listView, null, 2, 0);
		assertTrue(screen.helpfulHintItem.isVisible());
		shadowOf(screen).clickMenuItem(ResId.menu_report_helpfulhint);
		HelpfulHintActivity help = Start.start(HelpfulHintActivity.class, shadowOf(screen).getNextStartedActivity());
		// The article text is stored as HTML; the screen shows it without the bold tags.
		assertEquals("Look up the flue.", text(help, ResId.bunch_of_text).trim());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw600dp")
	public void nextAndPreviousStopAtTheEndsOfTheReport() throws Exception {
		newReport("attic");
		Report report = ReportManager.getInstance().getReport();
		// A page section is added at both ends, so the one subsection sits between pages; next and
		// prev must each show their toast and leave New Subsection in the items pane.
		report.getSections().insertPart(0, report.addSection(Report.SECTION_TYPE.PAGE));
		notes(report);
		MainReportActivity screen = reopen();
		// the first and last sections are pages, with no subsections
		screen.sectionsFragment.onChildClick(screen.sectionsFragment.listView, null, 3, 0, 0);
		Start.idle();
		ReportItemsFragment items = (ReportItemsFragment) screen.getSupportFragmentManager().findFragmentById(ResId.fragment_placeholder);
		shadowOf(screen).clickMenuItem(ResId.menu_nav_next);
		Start.idle();
		assertEquals("You are at the end of the report sections", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("New Subsection", items.section.getName());
		shadowOf(screen).clickMenuItem(ResId.menu_nav_prev);
		Start.idle();
		assertEquals("You are at the begining of the report sections", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("New Subsection", items.section.getName());
	}

	/**
	 * Commenting an item of the first subsection makes next ask whether to mark that subsection
	 * complete; after OK, Walls is shown and the flag is still COMPLETED after a reopen.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw600dp")
	public void nextOffersToCompleteAnEditedSection() throws Exception {
		newReport("loft");
		Report report = ReportManager.getInstance().getReport();
		Section section = report.getSection(0);
		Section walls = report.addSection(Report.SECTION_TYPE.SUBSECTION);
		walls.setName("Walls");
		section.getSubsections().addPart(walls);
		com.dalvotro.reporter.report.Comment comment =
				section.getSubsections().getPart(0).getItems().getPart(0).getComment();
		comment.setComment("Cracked crown");
		comment.save();
		MainReportActivity screen = reopen();
		assertTrue(MainReportActivity.isTwoPane);
		screen.sectionsFragment.onChildClick(screen.sectionsFragment.listView, null, 2, 0, 0);
		Start.idle();
		shadowOf(screen).clickMenuItem(ResId.menu_nav_next);
		assertEquals("Do you wish to mark the section as complete?", shadowOf(dialog()).getMessage().toString());
		ok();
		Start.idle();
		ReportItemsFragment items = (ReportItemsFragment) screen.getSupportFragmentManager().findFragmentById(ResId.fragment_placeholder);
		assertEquals("Walls", items.section.getName());
		shadowOf(screen).clickMenuItem(ResId.menu_nav_prev);
		Start.idle();
		assertEquals("New Subsection", items.section.getName());
		// Group 0 is Report Details, which the two-pane screen shows as a ReportDetailsFragment in
		// the placeholder.
		screen.sectionsFragment.onGroupClick(screen.sectionsFragment.listView, null, 0, 0);
		Start.idle();
		assertTrue(screen.getSupportFragmentManager().findFragmentById(ResId.fragment_placeholder) instanceof ReportDetailsFragment);
		reopen();
		assertEquals(Report.SECTION_FLAG_TYPE.COMPLETED, ReportManager.getInstance().getReport().getSection(0)
				.getSubsections().getPart(0).getFlagType());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "xxhdpi")
	public void iconsKeepTheirSizeOnExtraExtraHighDensity() throws Exception {
		Activity details = open(newReport("byre"), 0, -1).get();
		BaseReportFragment fragment = (BaseReportFragment) ((ReportDetailsActivity) details)
				.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// xxhdpi has density 3, so 144 pixels is an icon of 48 dp.
		assertEquals(144, fragment.getIconSize());
	}

	@Test
	public void editorsShowOnceAfterARotation() throws Exception {
		newReport("dairy");
		notes(ReportManager.getInstance().getReport());
		MainReportActivity screen = reopen();
		// One row per editor kind: report details, client details, the section's overview and the
		// page section added by notes.
		int[][] rows = { { 0, -1 }, { 1, -1 }, { 2, 0 }, { 3, -1 } };
		for (int[] row : rows) {
			ActivityController<? extends Activity> controller = open(screen, row[0], row[1]);
			// recreate rebuilds the screen as a rotation does; content must then hold exactly one
			// child, and the class name labels which editor failed.
			controller.recreate();
			Start.idle();
			ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
			assertEquals(controller.get().getClass().getSimpleName(), 1, content.getChildCount());
		}
	}

	@Test
	public void pathOfATopLevelSectionIsItsName() throws Exception {
		newReport("forge");
		assertEquals("New Section", InspectorUtils.getSectionPath(ReportManager.getInstance().getReport().getSection(0)));
	}

	@Test
	public void navigatorChildSkipsTheOverviewRow() throws Exception {
		MainReportActivity screen = newReport("mews");
		// child 0 is the overview row, child 1 the template's subsection
		assertEquals("New Subsection", ((Section) screen.navigator.getChild(2, 1)).getName());
	}

	@Test
	public void cancellingThePdfReleasesTheWakeLock() throws Exception {
		MainReportActivity screen = newReport("oast");
		shadowOf(screen).clickMenuItem(ResId.menu_pdf);
		// the build stays queued, as it is while it runs
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ok();
		// the first report type
		shadowOf(dialog()).clickOnItem(0);
		Start.idle();
		// Robolectric's showDialog skips onCreateDialog(int, Bundle), so back on the progress
		// dialog is its cancel listener
		new PdfCancelListener(screen).onCancel(null);
		Start.idle();
		// After the cancel the wake lock is released and SharedStore no longer holds the "PDFTask"
		// entry.
		assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(null, com.dalvotro.core.SharedStore.getInstance().get("PDFTask"));
	}
}
