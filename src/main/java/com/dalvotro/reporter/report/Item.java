package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.reporter.report.Report.FLAG_TYPE;
import com.dalvotro.reporter.report.Report.REQUIREMENT_FLAG_TYPE;

/**
 * An item stored in the Items table, under a section. Its comment, with the pictures, and its
 * quick comments hang under it.
 */
public class Item extends ReportPart {
	final Report report;
	boolean loaded;
	Comment comment = null;

	public Item(Report report) {
		super(report, UUID.randomUUID());
		this.report = report;
		setTableName("Items");
	}

	Item(Report report, ResultSet rs) {
		super(report, rs);
		this.report = report;
		setTableName("Items");
	}

	/*
	 * Name of the table the item is stored in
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

	public CommentCollection getComments() {
		return new CommentCollection(report, this);
	}

	/**
	 * The item's first comment, kept once read. One is added when the item has none.
	 */
	public Comment getComment() throws SQLException {
		if (comment == null) {
			CommentCollection comments = getComments();
			if (comments.size() == 0) {
				comments.addPart(new Comment(report));
			}
			comment = comments.getPart(0);
		}
		return comment;
	}

	public QuickCommentCollection getQuickComments() {
		return new QuickCommentCollection(report, this);
	}

	/**
	 * An item without a stored flag is UNFLAGGED.
	 */
	public FLAG_TYPE getFlagType() throws SQLException {
		Integer value = (Integer) getValue("flag");
		return (value == null) ? FLAG_TYPE.UNFLAGGED : FLAG_TYPE.convert(value);
	}

	public void setFlagType(FLAG_TYPE flag) throws SQLException {
		putValField("flag", flag.getValue());
	}

	/**
	 * Flagged items are the ones printed in the summary.
	 */
	public boolean isFlagged() throws SQLException {
		Boolean summarize = (Boolean) getValue("summarize");
		return (summarize == null) ? false : summarize;
	}

	public void setFlagged(boolean flagged) throws SQLException {
		putValField("summarize", Boolean.valueOf(flagged));
	}

	public REQUIREMENT_FLAG_TYPE getRequirementFlag() throws SQLException {
		Integer value = (Integer) getProp("requirement");
		return (value == null) ? REQUIREMENT_FLAG_TYPE.NOTREQUIRED : REQUIREMENT_FLAG_TYPE.convert(value);
	}

	/**
	 * True when a comment has text or a picture.
	 */
	public boolean hasComment() throws SQLException {
		for (Comment comment : getComments()) {
			if (comment.getText().length() > 0 || comment.getPictures().size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Items without a comment are left out of the printed report.
	 */
	public boolean isExcluded() throws SQLException {
		return !hasComment();
	}

	/**
	 * The uuids of the help articles, empty when none are stored.
	 */
	public Object[] getHelpUuids() throws SQLException {
		Object[] uuids = (Object[]) getProp("helphints");
		return (uuids == null) ? new Object[0] : uuids;
	}

	public Section getSection() throws SQLException {
		return Section.find(report, getParentUuid());
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public void clearValues() {
		// Dropping the cache makes the next comment read load it again.
		comment = null;
		super.clearValues();
	}

	/**
	 * The copy gets a new uuid and copies of the comments and quick comments, and is saved before
	 * it is returned.
	 */
	public Item copy() throws SQLException {
		Item itemCopy = new Item(report);
		itemCopy.copyValues(true, this);
		itemCopy.save();
		CommentCollection comments = itemCopy.getComments();
		for (Comment comment : getComments()) {
			comments.addPart(comment.copy());
		}
		QuickCommentCollection quickComments = itemCopy.getQuickComments();
		for (QuickComment quickComment : getQuickComments()) {
			quickComments.addPart(quickComment.copy());
		}
		return itemCopy;
	}

	/**
	 * The comments with their pictures and the quick comments go with the item.
	 */
	@Override
	protected void deleteFromDatabase() throws SQLException {
		for (Comment comment : getComments()) {
			for (Picture picture : comment.getPictures()) {
				picture.delete();
			}
			comment.delete();
		}
		for (QuickComment quickComment : getQuickComments()) {
			quickComment.delete();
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
