package com.dalvotro.reporter.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ListView;

import com.dalvotro.Start;
import com.dalvotro.inspector.FileListAdapter;
import com.dalvotro.inspector.InspectorPreferences;
import com.dalvotro.inspector.InspectorUtils;
import com.dalvotro.inspector.MainReportActivity;
import com.dalvotro.layout.ElementGroup;
import com.dalvotro.pdf.PdfCanvasTest;
import com.dalvotro.reporter.HtmlTextUtil;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.QuickComment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** The report screen's PDF menu item, on a report made from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportTest {

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void yes() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
	}

	/**
	 * The template's section with its item and a second section of five items, all commented,
	 * four of them flagged, each with a quick comment; a picture on the template's item; a
	 * required item without a comment.
	 */
	static Report buildReport(MainActivity home) throws Exception {
		home.getSharedPreferences(InspectorUtils.getProduct(), 0).edit().putString("company.name", "Acme").commit();
		shadowOf(home).clickMenuItem(ResId.menu_new_report);
		yes();
		Report report = ReportManager.getInstance().getReport();
		report.getClientDetails().setFullName("Jane Client");
		report.getReportDetails().setInspectedStreet("12 Elm Street");
		Section first = report.getSection(0).getSubsections().getPart(0);
		Section section = report.addSection(SECTION_TYPE.OVERVIEW);
		section.setTitle("Interior");
		report.getSections().addPart(section);
		Section subsection = report.addSection(SECTION_TYPE.SUBSECTION);
		subsection.setTitle("Interior walls");
		section.getSubsections().addPart(subsection);
		for (int i = 0; i <= 5; i++) {
			Item item = first.getItems().getPart(0);
			if (i > 0) {
				item = new Item(report);
				item.setName("Interior item " + i);
				subsection.getItems().addPart(item);
			}
			item.setFlagType(i <= 3 ? Report.FLAG_TYPE.FOLLOWUP : Report.FLAG_TYPE.UNFLAGGED);
			item.setFlagged(i <= 3);
			item.save();
			QuickComment quick = new QuickComment(report);
			quick.setText("cracked plaster");
			item.getQuickComments().addPart(quick);
			// the quick comment goes into the comment as the comment editor puts it there
			item.getComment().setComment(HtmlTextUtil.appendHtmlList("Comment " + i, quick.getText()));
			item.getComment().save();
		}
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.BLUE);
		first.getItems().getPart(0).getComment().getPictures().addPicture(new AbstractBitmap(bitmap));
		Item required = new Item(report);
		required.setName("Smoke alarm");
		first.getItems().addPart(required);
		// A template marks items as required; this one has no comment.
		Connection connection = DriverManager.getConnection("jdbc:h2:" + report.getPath(), "sa", "");
		PreparedStatement statement = connection.prepareStatement("UPDATE items SET prop_requirement=? WHERE prop_uuid=?");
		statement.setInt(1, Report.REQUIREMENT_FLAG_TYPE.REQUIRED.getValue());
		statement.setObject(2, required.getUuid());
		statement.executeUpdate();
		connection.commit();
		connection.close();
		return report;
	}

	/** The PDF menu item, the checks' dialogs, the trial notice and the report type. */
	static void buildPdf(MainReportActivity screen, String type, boolean requiredCheck) {
		shadowOf(screen).clickMenuItem(ResId.menu_pdf);
		Start.idle();
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("4 Flagged Items"));
		yes();
		if (requiredCheck) {
			assertTrue(shadowOf(dialog()).getMessage().toString().contains("Required Items that do not have comments"));
			yes();
		}
		// the licence check stays in force: the PDF is a trial one
		assertEquals("Trial Mode", shadowOf(dialog()).getTitle().toString());
		yes();
		ListView list = dialog().getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (type.equals(list.getItemAtPosition(i).toString()))
				shadowOf(dialog()).clickOnItem(i);
		Start.idle();
		assertEquals("PDF Built", ShadowToast.getTextOfLatestToast());
	}

	/** A whole PDF file: it starts with the header and ends with the end-of-file marker. */
	static void assertPdf(File file) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
		assertTrue(file.getName(), text.startsWith("%PDF-") && text.trim().endsWith("%%EOF"));
	}

	@After
	public void close() {
		ReportManager.getInstance().closeReport();
	}

	@Test
	public void fullAndSummaryPdf() throws Exception {
		MainActivity home = (MainActivity) Start.launch();
		Report report = buildReport(home);
		String name = report.getFileName().substring(0, report.getFileName().indexOf('.'));
		MainReportActivity screen = Start.start(MainReportActivity.class, shadowOf(home).getNextStartedActivity());
		String storage = InspectorUtils.getStorageDir(RuntimeEnvironment.getApplication());
		buildPdf(screen, "Full Report", true);
		assertPdf(new File(storage, name + ".pdf"));
		// once the required item has a comment, only the flagged check asks
		Item required = report.getSection(0).getSubsections().getPart(0).getItems().getPart(1);
		required.getComment().setComment("Tested, works");
		required.getComment().save();
		buildPdf(screen, "Summary Only", false);
		assertPdf(new File(storage, name + "_sum.pdf"));
		FileListAdapter files = (FileListAdapter) ((ListView) Start.launch().findViewById(ResId.listView1)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < files.getCount(); i++)
			names.add(files.getFileName(i));
		assertTrue(names.toString(), names.contains(name + ".pdf") && names.contains(name + "_sum.pdf"));
	}

	/** The settings the PDF menu item gives the writer. */
	static ReportConfig config(MainActivity home) {
		return new InspectorPreferences(home.getSharedPreferences(InspectorUtils.getProduct(), 0));
	}

	/** Flagged items in the list of summarized items are numbered as on their section pages. */
	@Test
	public void summarizedItemsNumberedAsOnSectionPages() throws Exception {
		MainActivity home = (MainActivity) Start.launch();
		Report report = buildReport(home);
		final List<Integer> numbers = new ArrayList<Integer>();
		InspectionReportWriter writer = new InspectionReportWriter(report, config(home), 1) {
			@Override
			public ElementGroup buildItemPictures(Item item, int index) throws SQLException {
				numbers.add(index);
				return super.buildItemPictures(item, index);
			}
		};
		writer.setSummaryOnly(true);
		assertTrue(writer.write(new File(InspectorUtils.getStorageDir(home), "numbers.pdf").getPath()));
		assertEquals("[1, 1, 2, 3]", numbers.toString());
	}

	/** A template that leaves out the list of summarized items leaves it out with the summary last too. */
	@Test
	public void summaryLastWithoutItemList() throws Exception {
		MainActivity home = (MainActivity) Start.launch();
		Report report = buildReport(home);
		report.getReportOptions().setSummaryEnd(true);
		report.getReportOptions().setIncludeSummary(false);
		File file = new File(InspectorUtils.getStorageDir(home), "last.pdf");
		assertTrue(new InspectionReportWriter(report, config(home), 1).write(file.getPath()));
		String content = PdfCanvasTest.pageContent(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
		String heading = PdfCanvasTest.shown("Regarding Property Address:");
		// once on the cover, and not again above the item list
		assertEquals(1, content.split(Pattern.quote(heading), -1).length - 1);
	}
}
