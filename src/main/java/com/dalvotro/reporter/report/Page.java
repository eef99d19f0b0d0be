package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Report.PAGE_TYPE;

/**
 * The Page class has a default behaviour of holding text The behaviour of the
 * page is determined by the PAGE_TYPE.
 *
 */
public class Page extends ReportPart {
	final Report report;

	public Page(Report report) {
		super(report, UUID.randomUUID());
		this.report = report;
		setTableName("Pages");
	}

	/**
	 * Stores the type as a property right after creation.
	 */
	public Page(Report report, Report.PAGE_TYPE type) throws SQLException {
		this(report);
		setType(type);
	}

	Page(Report report, ResultSet rs) {
		super(report, rs);
		this.report = report;
		setTableName("Pages");
	}

	public void setType(Report.PAGE_TYPE type) throws SQLException {
		// The type is stored as its integer value. getType reads it back as an Integer and
		// converts it.
		this.putPropField("type", type.getValue());
	}

	/*
	 * Name of the table the page is stored in
	 */
	String tableName;

	@Override
	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setToPrint(boolean print) throws SQLException {
		this.putPropField("toprint", new Boolean(print));
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the Text for this Page
	 * 
	 * @param data
	 *            - HTML text
	 * @throws SQLException
	 */
	public void setText(String data) throws SQLException {
		putPropField("text", data);
	}

	/**
	 * Retrieves the HTML text for this page
	 * 
	 * @return - HTML string
	 */
	public String getText() throws SQLException {
		// Returns the text property after it has passed through HtmlUtil.cleanHtml.
		return HtmlUtil.cleanHtml(getPropString("text"));
	}

	/**
	 * Returns the type of the Page
	 * 
	 * @return - the PAGE_TYPE of this page, PAGE when none is stored
	 * @throws SQLException
	 */
	public PAGE_TYPE getType() throws SQLException {
		// When no type is stored, PAGE is written and returned, so later reads find a stored
		// value.
		Integer value = (Integer) getProp("type");
		if (value == null) {
			setType(PAGE_TYPE.PAGE);
			return PAGE_TYPE.PAGE;
		}
		return PAGE_TYPE.convert(value);
	}

	/**
	 * The copy gets a new random uuid and is saved before it is returned.
	 */
	public Page copy() {
		Page pageCopy = new Page(report);
		pageCopy.copyValues(true, this);

		pageCopy.save();

		return pageCopy;
	}

	public boolean isToPrint() throws SQLException {
		Object result = getProp("toprint");
		if (result == null) {
			setToPrint(true);
		}

		return (result == null) ? true : (Boolean) result;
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
