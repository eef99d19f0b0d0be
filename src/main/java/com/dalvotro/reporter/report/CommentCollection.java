/*
 * Lists the Comments under one Item; PartList supplies the result rows and createPart turns each
 * into a Comment.
 */
package com.dalvotro.reporter.report;

import java.sql.ResultSet;

/**
 * Collection of the Comments belonging to an Item
 */
public class CommentCollection extends PartList<Comment> {
	final Report report;

	CommentCollection(Report report, Item parent) {
		this.report = report;
		super(report, parent, "Comments");
	}

	/**
	 * Subclasses can override this to build a different Comment for each row.
	 */
	protected Comment createComment(ResultSet rs) {
		return new Comment(report, rs);
	}

	@Override
	protected ReportPart createPart(ResultSet rs) {
		return (createComment(rs));
	}

}
