/*
 * Kinds of report event passed to ReportListener.onReportEvent together with the Report.
 */
package com.dalvotro.reporter.report;

public enum ReportEvent {
    Opened,
    Closing,
    Closed,
    Saved,
    Created,
    Merged
    }
