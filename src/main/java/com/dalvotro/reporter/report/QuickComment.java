package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.reporter.report.Report.QUICKCOMMENT_TYPE;

/**
 * A ready-made comment stored in the QuickComments table, under an item or under another quick
 * comment. The name is its label and the comment property its text.
 */
public class QuickComment extends ReportPart {
	final Report report;

	public QuickComment(Report report) {
		super(report, UUID.randomUUID());
		this.report = report;
		setTableName("QuickComments");
	}

	QuickComment(Report report, ResultSet rs) {
		super(report, rs);
		this.report = report;
		setTableName("QuickComments");
	}

	/*
	 * Name of the table the quick comment is stored in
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

	public void setText(String text) throws SQLException {
		putPropField("comment", text);
	}

	public String getText() throws SQLException {
		return getPropString("comment");
	}


	/**
	 * A quick comment without a stored type is UNDEFINED.
	 */
	public QUICKCOMMENT_TYPE getType() throws SQLException {
		Integer value = (Integer) getProp("type");
		return (value == null) ? QUICKCOMMENT_TYPE.UNDEFINED : QUICKCOMMENT_TYPE.convert(value);
	}

	public QuickCommentCollection getChildren() {
		return new QuickCommentCollection(report, this);
	}

	/**
	 * The copy gets a new uuid and copies of the children, and is saved before it is returned.
	 */
	public QuickComment copy() throws SQLException {
		QuickComment quickCommentCopy = new QuickComment(report);
		quickCommentCopy.copyValues(true, this);
		quickCommentCopy.save();
		QuickCommentCollection children = quickCommentCopy.getChildren();
		for (QuickComment child : getChildren()) {
			children.addPart(child.copy());
		}
		return quickCommentCopy;
	}

	/**
	 * The children go with the quick comment.
	 */
	@Override
	protected void deleteFromDatabase() throws SQLException {
		for (QuickComment child : getChildren()) {
			child.delete();
		}
		super.deleteFromDatabase();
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
