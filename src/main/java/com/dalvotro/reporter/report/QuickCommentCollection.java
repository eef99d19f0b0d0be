/*
 * Lists QuickComments under an Item or under another QuickComment; createPart builds each
 * QuickComments table row into a QuickComment.
 */
package com.dalvotro.reporter.report;

import java.sql.ResultSet;

public class QuickCommentCollection extends PartList<QuickComment> {
	final Report report;

	/**
	 * The owner is an Item, or a QuickComment for nested quick comments.
	 */
	QuickCommentCollection(Report report, QuickComment parent) {
		this.report = report;
		super(report, parent, "QuickComments");
	}

	/**
	 * Same table and row builder as the QuickComment-owned form; only the parent type differs.
	 */
	QuickCommentCollection(Report report, Item parent) {
		this.report = report;
		super(report, parent, "QuickComments");
	}

	protected QuickComment createQuickComment(ResultSet rs) {
		return new QuickComment(report, rs);
	}

	@Override
	protected ReportPart createPart(ResultSet rs) {
		return (createQuickComment(rs));
	}
}
