package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;

import com.dalvotro.reporter.report.Report.PAGE_TYPE;

/**
 * Collection of the Pages belonging to a Section, at most one of each PAGE_TYPE
 */
public class PageList extends PartList<Page> {
	final Report report;

	PageList(Report report, Section parent) {
		this.report = report;
		super(report, parent, "Pages");
	}

	/**
	 * The page of the given type. A section that has none gets an empty one.
	 */
	public Page getPage(PAGE_TYPE type) throws SQLException {
		for (Page page : this) {
			if (page.getType() == type) {
				return page;
			}
		}
		Page page = new Page(report, type);
		addPart(page);
		return page;
	}

	/**
	 * Stores the HTML text of the page of the given type.
	 */
	public void setPage(PAGE_TYPE type, String html) throws SQLException {
		Page page = getPage(type);
		page.setText(html);
		page.save();
	}

	protected Page createPage(ResultSet rs) {
		return new Page(report, rs);
	}

	@Override
	protected ReportPart createPart(ResultSet rs) {
		return (createPage(rs));
	}
}
