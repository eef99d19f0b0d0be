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
import com.dalvotro.inspector.InspectorUtils;
import com.dalvotro.inspector.MainReportActivity;
import com.dalvotro.reporter.HtmlTextUtil;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.reporter.report.Comment;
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
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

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

	static Item item(Report report, Section subsection, String name, String comment) throws Exception {
		Item item = new Item(report);
		item.setName(name);
		subsection.getItems().addPart(item);
		if (comment != null) {
			Comment c = item.getComment();
			c.setComment(comment);
			c.save();
		}
		return item;
	}

	/** Two sections; items with comments, quick comments, a picture, one flagged, one required. */
	static Report buildReport(MainActivity home) throws Exception {
		home.getSharedPreferences(InspectorUtils.getProduct(), 0).edit().putString("company.name", "Acme").commit();
		shadowOf(home).clickMenuItem(ResId.menu_new_report);
		yes();
		Report report = ReportManager.getInstance().getReport();
		for (String title : new String[] { "Exterior", "Interior" }) {
			Section section = report.addSection(SECTION_TYPE.OVERVIEW);
			section.setTitle(title);
			report.getSections().addPart(section);
			Section subsection = report.addSection(SECTION_TYPE.SUBSECTION);
			subsection.setTitle(title + " walls");
			section.getSubsections().addPart(subsection);
			for (int i = 1; i <= 3; i++) {
				Item item = item(report, subsection, title + " item " + i, "<p>" + title + " comment " + i + "</p>");
				QuickComment quick = new QuickComment(report);
				quick.setName("Cracked");
				quick.setValue("cracked plaster");
				item.getQuickComments().addPart(quick);
				item.getComment().setComment(HtmlTextUtil.appendHtmlList(item.getComment().loadFromDatabase(), quick.getText()));
				item.getComment().save();
			}
		}
		Section first = report.getSection(0).getSubsections().getPart(0);
		Item flagged = first.getItems().getPart(0);
		flagged.setFlagType(Report.FLAG_TYPE.FOLLOWUP);
		flagged.setFlagged(true);
		flagged.save();
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.BLUE);
		flagged.getComment().saveToDatabase().addPicture(new AbstractBitmap(bitmap));
		Item required = item(report, first, "Smoke alarm", null);
		// A template marks items as required; this one has no comment.
		Connection connection = DriverManager.getConnection("jdbc:h2:" + report.getPath(), "sa", "");
		PreparedStatement statement = connection.prepareStatement("UPDATE items SET prop_requirement=? WHERE prop_uuid=?");
		statement.setInt(1, Report.REQUIREMENT_FLAG_TYPE.REQUIRED.getValue());
		statement.setObject(2, required.getUuid());
		statement.executeUpdate();
		connection.commit();
		return report;
	}

	static void buildPdf(MainReportActivity screen, String type) {
		shadowOf(screen).clickMenuItem(ResId.menu_pdf);
		Start.idle();
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("1 Flagged Items"));
		yes();
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("Required Items that do not have comments"));
		yes();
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
		buildPdf(screen, "Full Report");
		File pdf = new File(storage, name + ".pdf");
		assertTrue(pdf.exists());
		buildPdf(screen, "Summary Only");
		File summary = new File(storage, name + "_sum.pdf");
		assertTrue(summary.exists());
		new File("/tmp/render-out").mkdirs(); java.nio.file.Files.copy(pdf.toPath(), new File("/tmp/render-out/full.pdf").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); java.nio.file.Files.copy(summary.toPath(), new File("/tmp/render-out/sum.pdf").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); // DEVONLY
		java.nio.file.Files.copy(new File(storage, "exceptions.log").toPath(), new File("/tmp/render-out/exceptions.log").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); // DEVONLY
		byte[] head = new byte[5];
		new FileInputStream(pdf).read(head);
		assertEquals("%PDF-", new String(head));
		FileListAdapter files = (FileListAdapter) ((ListView) Start.launch().findViewById(ResId.listView1)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < files.getCount(); i++)
			names.add(files.getFileName(i));
		assertTrue(names.toString(), names.contains(name + ".pdf") && names.contains(name + "_sum.pdf"));
	}
}
