package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import com.dalvotro.core.HtmlUtil;

/**
 * A comment stored in the Comments table. The table name lives in the tableName field through the
 * setTableName and getTableName overrides.
 */
public class Comment extends ReportPart {
	final Report report;

	public Comment(Report report) {
		super(report, UUID.randomUUID());
		this.report = report;
		setTableName("Comments");
	}

	Comment(Report report, ResultSet rs) {
		super(report, rs);
		this.report = report;
		setTableName("Comments");
	}

	String tableName;

	@Override
	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the comment html for the Comment
	 * 
	 * @param data - Html Code
	 * @throws SQLException
	 */
	public void setComment(String data) throws SQLException {
		putValField("comment", data);
	}

	/**
	 * Returns the stored comment HTML after it has passed through HtmlUtil.cleanHtml.
	 */
	public String getText() throws SQLException {
		return HtmlUtil.cleanHtml(getValueString("comment"));
	}

	/**
	 * Builds a fresh PictureCollection with this comment as parent on every call.
	 */
	public PictureCollection getPictures() {
		PictureCollection pictures = new PictureCollection(report, this);
		return pictures;
	}

	/**
	 * Each picture is duplicated through Picture.copy, which saves a new Picture with a
	 * new uuid. The duplicate is then added to the copy's collection.
	 */
	public Comment copy() throws SQLException {
		Comment commentcopy = new Comment(report);
		commentcopy.copyValues(true, this);

		commentcopy.save();
		PictureCollection newPictureCollection = commentcopy.getPictures();
		PictureCollection pictureCollection = this.getPictures();
		for (Picture picture : pictureCollection) {
			Picture newCommentCopy = picture.copy();
			newPictureCollection.addPart(newCommentCopy);
		}
		commentcopy.save();
		return commentcopy;
	}

	@Override
	public String toString() {
		// Falls back to Object's text when getName throws.
		String result;
		try {
			result = super.getName();
		} catch (Exception e) {
			result = super.toString();
		}
		return result;
	}
}
