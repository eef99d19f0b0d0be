/*
 * Supplies the texts, logo stream and style properties that the report writer reads while it lays
 * out a report.
 */
package com.dalvotro.reporter.render;

import java.io.InputStream;
import java.util.Properties;

/**
 * API for reporter settings.
 */
public interface ReportConfig {
	public InputStream openLogo();

	public String getTitle();

	public String getSubtitle();

	public String getLogo();

	public String getAuthor();

	public String getDefaultSummaryText();

	public String getCompanyName();

	public Properties getProperties();

	public String getFooterText();
}
