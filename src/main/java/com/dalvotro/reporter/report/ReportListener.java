/*
 * Receives each report event kind along with the Report it concerns.
 */
package com.dalvotro.reporter.report;

import java.util.EventListener;

public interface ReportListener extends EventListener {

    void onReportEvent(ReportEvent event, Report report);
    
}
