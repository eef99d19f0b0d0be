package com.dalvotro.reporter.report;

import java.sql.ResultSet;

public class QuickCommentCollection extends PartList {
	final Report report;

	/**
	 * Both constructors are private, so only code in this class can create a collection.
	 */
	private QuickCommentCollection(Report report, QuickComment parent) {
		super(report, parent, "QuickComments");
		this.report = report;
	}

	private QuickCommentCollection(Report report, Item parent) {
		super(report, parent, "QuickComments");
		this.report = report;
	}

	protected QuickComment createQuickComment(ResultSet rs) {
		return new QuickComment(report, rs);
	}

	@Override
	protected ReportPart createPart(ResultSet rs) {
		return (createQuickComment(rs));
	}
}
