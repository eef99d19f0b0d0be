/*
 * Reads and writes report-wide display options as properties of the part whose uuid is the root
 * id. Each is-getter supplies a default when the property is absent, true for include_title,
 * include_toc and include_summary and false for summary_end, and writes it back so later reads
 * find a stored value. The report title and summary text getters have no default.
 */
package com.dalvotro.reporter.report;

import java.sql.SQLException;

import com.dalvotro.reporter.report.Report.KNOWN_ID;

public class ReportOptions extends ExternalPart {
	final Report report;

	ReportOptions(Report report) throws SQLException {
		// The root id serves both as this part's own uuid and as its parent.
		super(report, KNOWN_ID.ROOT.getUUID());
		this.report = report;

		setParentUuid(KNOWN_ID.ROOT.getUUID());
	}

	public void setIncludeTitle(boolean include) throws SQLException {
		this.putPropField("include_title", Boolean.valueOf(include));
	}

	public void setIncludeSummary(boolean include) throws SQLException {
		this.putPropField("include_summary", Boolean.valueOf(include));
	}

	@Override
	String getStoreKey() {
		// Returns the same store key as ReportDetails.
		return KNOWN_ID.REPORT_DETAILS.toString();
	}

	public void setSummaryEnd(boolean summaryEnd) throws SQLException {
		this.putPropField("summary_end", Boolean.valueOf(summaryEnd));
	}

	public String getReportTitle() throws SQLException {
		return getPropString("report_title");
	}

	public String getSummaryText() throws SQLException {
		return getPropString("summary_text");
	}

	/**
	 * Example: a new report with no include_title property returns true and stores true.
	 */
	public boolean isIncludeTitle() throws SQLException {
		Boolean showTitle = (Boolean) getProp("include_title");
		if (showTitle == null) {
			setIncludeTitle(true);
			showTitle = true;
		}
		return showTitle.booleanValue();
	}

	public boolean isIncludeToc() throws SQLException {
		Boolean showToc = (Boolean) getProp("include_toc");
		if (showToc == null) {
			// Written directly through putPropField, as no setIncludeToc is defined here.
			this.putPropField("include_toc", Boolean.valueOf(true));
			showToc = true;
		}
		return showToc.booleanValue();
	}

	public boolean isIncludeSummary() throws SQLException {
		Boolean showSummary = (Boolean) getProp("include_summary");
		if (showSummary == null) {
			setIncludeSummary(true);
			showSummary = true;
		}
		return showSummary.booleanValue();
	}

	public boolean isSummaryEnd() throws SQLException {
		Boolean summaryEnd = (Boolean) getProp("summary_end");
		if (summaryEnd == null) {
			setSummaryEnd(false);
			summaryEnd = false;
		}
		return summaryEnd.booleanValue();
	}

	@Override
	public String toString() {
		String result;
		try {
			result = super.getName();
		} catch (Exception e) {
			result = super.toString();
		}

		return result;
	}
}
