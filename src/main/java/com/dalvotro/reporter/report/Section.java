package com.dalvotro.reporter.report;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;
import com.dalvotro.reporter.report.Report.SECTION_TYPE;

/**
 * A section stored in the Sections table. Top-level sections hang under the report root, their
 * subsections under them, and items under the subsections. The title is the name.
 */
public class Section extends ReportPart {
	final Report report;

	public Section(Report report) {
		super(report, UUID.randomUUID());
		this.report = report;
		setTableName("Sections");
	}

	Section(Report report, ResultSet rs) {
		super(report, rs);
		this.report = report;
		setTableName("Sections");
	}

	/*
	 * Name of the table the section is stored in
	 */
	String tableName;

	@Override
	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	public void setType(SECTION_TYPE type) throws SQLException {
		putPropField("type", type.getValue());
	}

	/**
	 * A section without a stored type is UNDEFINED.
	 */
	public SECTION_TYPE getType() throws SQLException {
		Integer value = (Integer) getProp("type");
		return (value == null || value < 0) ? SECTION_TYPE.UNDEFINED : SECTION_TYPE.convert(value);
	}

	public void setTitle(String title) throws SQLException {
		setName(title);
	}

	public String getTitle() throws SQLException {
		return getName();
	}

	public PageList getPages() {
		return new PageList(report, this);
	}

	public SectionList getSubsections() {
		return new SectionList(report, this);
	}

	public ItemCollection getItems() {
		return new ItemCollection(report, this);
	}

	/**
	 * Counts the commented items of the subsections; printing spends one page unit on each.
	 */
	public long countPages() {
		return report.countSectionComments(getUuid());
	}

	/**
	 * Counts the commented items of this section.
	 */
	public long countComments() {
		return report.countItemComments(getUuid());
	}

	public SECTION_FLAG_TYPE getFlagType() throws SQLException {
		Integer value = (Integer) getValue("flag");
		return (value == null) ? SECTION_FLAG_TYPE.EMPTY : SECTION_FLAG_TYPE.convert(value);
	}

	public void setFlagType(SECTION_FLAG_TYPE flag) throws SQLException {
		putValField("flag", flag.getValue());
	}

	/**
	 * The uuids of the help articles, empty when none are stored.
	 */
	public Object[] getHelpUuids() throws SQLException {
		Object[] uuids = (Object[]) getProp("helphints");
		return (uuids == null) ? new Object[0] : uuids;
	}

	/**
	 * The section this one hangs under, or null for a top-level section.
	 */
	public Section getParent() throws SQLException {
		return find(report, getParentUuid());
	}

	/**
	 * The copy gets a new uuid and copies of the pages, subsections and items, and is saved
	 * before it is returned.
	 */
	public Section copy() throws SQLException {
		Section sectionCopy = new Section(report);
		sectionCopy.copyValues(true, this);
		sectionCopy.save();
		PageList pages = sectionCopy.getPages();
		for (Page page : getPages()) {
			pages.addPart(page.copy());
		}
		SectionList subsections = sectionCopy.getSubsections();
		for (Section subsection : getSubsections()) {
			subsections.addPart(subsection.copy());
		}
		ItemCollection items = sectionCopy.getItems();
		for (Item item : getItems()) {
			items.addPart(item.copy());
		}
		return sectionCopy;
	}

	/**
	 * The pages, subsections and items go with the section, so that no list reads them afterwards.
	 */
	@Override
	protected void deleteFromDatabase() throws SQLException {
		for (Page page : getPages()) {
			page.delete();
		}
		for (Section subsection : getSubsections()) {
			subsection.delete();
		}
		for (Item item : getItems()) {
			item.delete();
		}
		super.deleteFromDatabase();
	}

	/**
	 * The stored section with this uuid, or null when there is none.
	 */
	static Section find(Report report, UUID uuid) throws SQLException {
		Section section = null;
		PreparedStatement stmt = report.connection.prepareStatement("SELECT * FROM Sections WHERE prop_uuid=?");
		stmt.setObject(1, uuid);
		ResultSet rs = stmt.executeQuery();
		if (rs.next()) {
			section = new Section(report, rs);
		}
		stmt.close();
		return section;
	}

	@Override
	public String toString() {
		String result;
		try {
			result = super.getName();
		} catch (Exception e) {
			ErrorLog.logException(e);
			result = super.toString();
		}
		return result;
	}
}
