/*
 * Exports the current report to a PDF in outputDir, as the full report or a summary chosen by
 * option. execute builds an InspectionReportWriter and keeps it, so cancel can stop a running
 * write; cancel before execute does nothing.
 */
package com.dalvotro.reporter.render;

import com.dalvotro.reporter.report.ReportManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class PdfExportAction extends ExportAction {

	InspectionReportWriter writer;
	ReportConfig document;
	String outputDir;
	ExportOption[] options;
	
	public PdfExportAction(ReportConfig document, String outputDir) {
		this.document = document;
		this.outputDir = outputDir;
		options = new ExportOption[2];
		options[0] = new ExportOption(this, "Full Report", "Full Report");
		options[1] = new ExportOption(this, "Summary Only", "Summary Only");
	}

	@Override
	public ExportOption[] getOptions() {
		return options;
	}

	@Override
	public void cancel() {
		if (null != writer) {
			writer.cancel();
		}
	}

	@Override
	public void execute() {
		// option must be set first; the summary is chosen when its value matches the second
		// option's.
		boolean isSummary = option.value.contentEquals(options[1].value);
		try {
			// The name is the report file name up to its first dot, so "site.db" becomes
			// "site_sum.pdf" for a summary.
			String fileName = StringUtils.substringBefore(ReportManager.getInstance().getReport().getFileName(), ".");
			if (isSummary) fileName += "_sum";
			String absoluteFileName = outputDir + File.separator + fileName + ".pdf";
			writer = new InspectionReportWriter(
					ReportManager.getInstance().getReport(), document, reduced ? 0.59f : 1);
			writer.setSummaryOnly(isSummary);
			// A PDF that could not be written fails the export, so the caller shows the error.
			if (!writer.write(absoluteFileName))
				throw new IOException("PDF not written: " + absoluteFileName);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new RuntimeException(exception);
		}
	}
	
}
