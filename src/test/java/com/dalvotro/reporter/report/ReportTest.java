/*
 * Exercises the report model on copies of the bundled template file: parts are changed through the
 * model, then reopen closes the report and opens it again from disk so that every assertion reads
 * stored data. newReport extracts the template, copies it to a fixed report file and marks it as a
 * report; the shared ReportManager holds the current report and is closed after each test.
 */
package com.dalvotro.reporter.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dalvotro.core.FilePackage;
import com.dalvotro.reporter.report.Report.KNOWN_ID;
import com.dalvotro.reporter.report.Report.PAGE_TYPE;
import com.dalvotro.reporter.report.Report.REPORT_TYPE;
import com.dalvotro.reporter.report.Report.SECTION_TYPE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/** The report model on files made from the template that the build packs into the assets. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/**
	 * The shared singleton; newReport and reopen both go through it.
	 */
	static final ReportManager manager = ReportManager.getInstance();

	/** The bundled template, extracted the way the app's first run does it. */
	static File template() throws Exception {
		// Extracts every file from the packaged asset into the app's files directory and returns
		// the database file of the template.
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("templates/default.jet");
		FilePackage.extractAll(in, dir.getPath());
		in.close();
		return new File(dir, "default.tmpl2.h2.db");
	}

	/** A new report copied from the template and opened, as New Report does it. */
	static Report newReport() throws Exception {
		// REPLACE_EXISTING overwrites the copy left by an earlier test, so each test starts from
		// the plain template.
		File file = new File(template().getParentFile(), "site.rpt2.h2.db");
		Files.copy(template().toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertTrue(manager.openReport(file));
		// The copy still carries the template type, which templateOpensAsItIs expects for the
		// template, so it is switched to REPORT here.
		manager.getReport().setType(REPORT_TYPE.REPORT);
		return manager.getReport();
	}

	static Report reopen() {
		// getPath has no ".h2.db" suffix, so it is added back to name the file on disk before
		// closing.
		File file = new File(manager.getReport().getPath() + ".h2.db");
		manager.closeReport();
		assertTrue(manager.openReport(file));
		return manager.getReport();
	}

	@After
	public void close() {
		manager.closeReport();
	}

	/** The item of the template's subsection. */
	static Item templateItem(Report report) {
		return report.getSection(0).getSubsections().getPart(0).getItems().getPart(0);
	}

	@Test
	public void sectionsAndItemsPersist() throws Exception {
		Report report = newReport();
		Item item = templateItem(report);
		item.getComment().setComment("Leaks");
		item.getComment().save();
		item.setFlagged(true);
		item.save();

		report = reopen();
		Section section = report.getSection(0);
		Item stored = templateItem(report);
		assertEquals("New Item", stored.getName());
		assertEquals("Leaks", stored.getComment().getText());
		assertTrue(stored.isFlagged());
		// Only the one flagged item is summarized.
		assertEquals(1, report.getSummarizedItems().length);
		assertEquals(1, report.countPages());
		assertEquals("New Subsection", stored.getSection().getTitle());
		assertEquals(section.getUuid(), stored.getSection().getParent().getUuid());
		// Top-level sections have no parent, while the subsection's parent is this section.
		assertNull(section.getParent());
	}

	/** The rows of the tables that hold report parts. */
	static int rows(Report report) throws Exception {
		// Adds up COUNT(*) over six tables through the report's own connection. The table names
		// come from the fixed list only.
		int rows = 0;
		for (String table : new String[] { "Sections", "Pages", "Items", "Comments", "QuickComments", "Pictures" }) {
			java.sql.ResultSet rs = report.connection.createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
			rs.next();
			rows += rs.getInt(1);
		}
		return rows;
	}

	@Test
	public void aDeletedSectionLeavesNothingOfItsParts() throws Exception {
		Report report = newReport();
		Item item = templateItem(report);
		item.getComment().getPictures().addPart(new Picture(report));
		QuickComment quickComment = new QuickComment(report);
		item.getQuickComments().addPart(quickComment);
		quickComment.getChildren().addPart(new QuickComment(report));
		// the section, its three pages, the subsection, the item, its comment, picture and quick comments
		assertEquals(10, rows(report));

		// Removing the section must also delete every descendant row, so the reopened file counts
		// 0.
		report.getSections().removePartAt(0);
		assertEquals(0, rows(reopen()));
	}

	@Test
	public void storedItemsCanBeReordered() throws Exception {
		Report report = newReport();
		Item item = new Item(report);
		// The new item B is added after "New Item", at index 1.
		item.setName("B");
		report.getSection(0).getSubsections().getPart(0).getItems().addPart(item);

		report = reopen();
		ItemCollection items = report.getSection(0).getSubsections().getPart(0).getItems();
		// Moving rewrites the sort order of the items read from the file.
		assertTrue(items.movePartUp(1));
		report = reopen();
		items = report.getSection(0).getSubsections().getPart(0).getItems();
		assertEquals("B", items.getPart(0).getName());
		assertEquals("New Item", items.getPart(1).getName());
	}

	@Test
	public void pageTextPersists() throws Exception {
		Report report = newReport();
		// addSection only creates the section; addPart places it after the template section, at
		// index 1.
		Section page = report.addSection(SECTION_TYPE.PAGE);
		report.getSections().addPart(page);
		page.getPages().setPage(PAGE_TYPE.PAGE, "<p>Scope</p>");

		report = reopen();
		assertEquals(1, report.getSection(1).getPages().size());
		assertTrue(report.getSection(1).getPages().getPage(PAGE_TYPE.PAGE).getText().contains("Scope"));
	}

	@Test
	public void templateOpensAsItIs() throws Exception {
		assertTrue(manager.openReport(template()));
		Report template = manager.getReport();
		// The template file stores version 3.1, and its section's third page is the sidebar.
		assertEquals(Float.valueOf(3.1f), template.readVersion());
		assertEquals(REPORT_TYPE.TEMPLATE, template.getType());
		Section section = template.getSection(0);
		assertEquals("New Section", section.getTitle());
		assertEquals(SECTION_TYPE.OVERVIEW, section.getType());
		assertEquals(PAGE_TYPE.SIDEBAR, section.getPages().getPart(2).getType());
		assertEquals(SECTION_TYPE.SUBSECTION, section.getSubsections().getPart(0).getType());
		assertEquals("New Item", templateItem(template).getName());
	}

	@Test
	public void noteTextReadsBackBeforeAndAfterSaving() throws Exception {
		Report report = newReport();
		UUID part = templateItem(report).getUuid();
		Note note = report.createNote(part);
		// A new note reads back as an empty string before any text is set.
		assertEquals("", note.getNote());
		note.setMimeType("text/plain");
		note.setNote("Cracked flue");
		assertEquals("Cracked flue", note.getNote());
		assertTrue(note.save());
		assertEquals("Cracked flue", reopen().getNotes(part).getNote(0).getNote());
	}

	@Test
	public void aClosedReportReopensWithItsType() throws Exception {
		Report report = newReport();
		// Closes and reopens the same Report object by its own path, without going through the
		// manager.
		report.close();
		report.open(report.getPath());
		assertEquals(REPORT_TYPE.REPORT, report.getType());
	}

	@Test
	public void aPartHoldingAListIsInsertedAndUpdated() throws Exception {
		Report report = newReport();
		Item item = new Item(report);
		item.setName("B");
		// Gives the item a list value before it is first inserted, then the rename and save update
		// that stored row.
		item.putValField("pictures", new PictureCollection(report, item));
		report.getSection(0).getSubsections().getPart(0).getItems().addPart(item);
		item.setName("C");
		item.save();
		assertEquals("C", reopen().getItem(item.getUuid()).getName());
	}

	@Test
	public void clientAndCompanyDetailsHaveTheirOwnIds() {
		assertNotEquals(KNOWN_ID.CLIENT_DETAILS.getUUID(), KNOWN_ID.COMPANY_DETAILS.getUUID());
	}

	@Test
	public void undefinedSectionTypeConvertsBack() {
		// Converting the numeric value of UNDEFINED must give UNDEFINED back.
		assertEquals(SECTION_TYPE.UNDEFINED, SECTION_TYPE.convert(SECTION_TYPE.UNDEFINED.getValue()));
	}

	@Test
	public void aPageWithoutPrintFlagPrintsEveryTime() throws Exception {
		Page page = new Page(newReport(), PAGE_TYPE.PAGE);
		assertTrue(page.isToPrint());
		// The second call must still be true, so asking does not change the page's print state.
		assertTrue(page.isToPrint());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bytesSetIntoABitmapReplaceIt() {
		AbstractBitmap picture = new AbstractBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
		byte[] jpeg = new AbstractBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)).toJpegBytes();
		// setBytes returns the number of bytes it took, and the bitmap is replaced by the decoded
		// 40 by 30 image.
		assertEquals(jpeg.length, picture.setBytes(1, jpeg));
		assertEquals(40, picture.getBitmap().getWidth());
	}
}
