package com.dalvotro.reporter.report;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dalvotro.reporter.report.Report.KNOWN_ID;

/**
 * The report details record, kept under the fixed REPORT_DETAILS uuid with ROOT as parent.
 */
public class ReportDetails extends ExternalPart {
	final Report report;

	ReportDetails(Report report) throws SQLException {
		super(report, KNOWN_ID.REPORT_DETAILS.getUUID());
		this.report = report;

		setParentUuid(KNOWN_ID.ROOT.getUUID());
	}

	/**
	 * The number is kept on the report, not in this part. A null number throws
	 * NullPointerException at longValue.
	 */
	public void setNumber(Long number) throws SQLException {
		report.setNumber(number.longValue());
	}

	/*
	 * Name of the table the details are stored in
	 */
	String tableName;

	@Override
	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Sets the Date the report was created
	 * 
	 * @param data
	 * @throws SQLException
	 */
	public void setDate(Date data) throws SQLException {
		putValField("date", data);
	}

	public void setStartTime(Date data) throws SQLException {
		putValField("start_time", data);
	}

	public Date getStartTime() throws SQLException {
		return (Date) getValue("start_time");
	}

	public void setEndTime(Date data) throws SQLException {
		putValField("end_time", data);
	}

	public Date getEndTime() throws SQLException {
		return (Date) getValue("end_time");
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the name of the Inspector
	 * 
	 * @param data
	 *            - Inspectors name
	 * @throws SQLException
	 */
	public void setInspector(String data) throws SQLException {
		putValField("inspector", data);
	}

	@Override
	String getStoreKey() {
		return KNOWN_ID.REPORT_DETAILS.toString();
	}

	/**
	 * Formats the the string for the date
	 * 
	 * @param dateFormat
	 *            - Way to display the data
	 * @return - String with the date formatted
	 * @throws SQLException
	 */
	public String formatDate(String dateFormat) throws SQLException {
		// A missing date is formatted as the current time. Locale.US keeps month and day names in
		// English. An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
		Date date = (Date) this.getValue("date");
		date = (date == null) ? new java.util.Date() : date;
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
		return format.format((date == null) ? new java.util.Date() : date);
	}

	/**
	 * Returns the Report Number as text, empty when none is set
	 */
	public String getNumberText() throws SQLException {
		// Reads the number from the report and returns "" when none is set.
		Long number = report.getNumber();
		return number != null ? number.toString() : "";
	}

	/**
	 * Sets the street that is being inspected
	 * 
	 * @param data
	 *            - Name of the Street being inspected
	 * @throws SQLException
	 */
	public void setInspectedStreet(String data) throws SQLException {
		putValField("inspected_street", data);
	}

	public String getInspector() throws SQLException {
		return getValueString("inspector");
	}

	/**
	 * Sets the city
	 * 
	 * @param data
	 * @throws SQLException
	 */
	public void setInspectedCity(String data) throws SQLException {
		putValField("inspected_city", data);
	}

	/**
	 * Retrieves the Date the report was created
	 * 
	 * @return - Java Date
	 */
	public java.util.Date getDate() throws SQLException {
		// A missing date returns the current time without storing it, so each call can give a
		// different value.
		Date date = (Date) this.getValue("date");
		date = (date == null) ? new java.util.Date() : date;
		return date;
	}

	/**
	 * Sets the province
	 * 
	 * @param data
	 *            - Province being inspected
	 * @throws SQLException
	 */
	public void setInspectedProvince(String data) throws SQLException {
		putValField("inspected_province", data);
	}

	public String getInspectedStreet() throws SQLException {
		return getValueString("inspected_street");
	}

	/**
	 * Sets the Postal Code
	 * 
	 * @param data
	 *            - Postal code being inspected
	 * @throws SQLException
	 */
	public void setInspectedPostalCode(String data) throws SQLException {
		putValField("inspected_postalcode", data);
	}

	public String getInspectedCity() throws SQLException {
		return getValueString("inspected_city");
	}

	/**
	 * Sets the MLS number
	 * 
	 * @param data
	 *            - MLS number
	 * @throws SQLException
	 */
	public void setMls(String data) throws SQLException {
		putValField("mls", data);
	}

	public String getInspectedProvince() throws SQLException {
		return getValueString("inspected_province");
	}

	public String getInspectedPostalCode() throws SQLException {
		return getValueString("inspected_postalcode");
	}

	public String getMls() throws SQLException {
		return getValueString("mls");
	}

	/**
	 * Builds a fresh collection with this details part as parent on every call.
	 */
	public PictureCollection getPictures() {
		return new PictureCollection(report, this);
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
