/*
 * Pairs a report's detail and client sections each with an activity and fragment class.
 */
package com.dalvotro.fireplace_inspector;

import com.dalvotro.inspector.ClassPairMap;
import com.dalvotro.inspector.ClientReportFragment;
import com.dalvotro.inspector.ReportClientActivity;
import com.dalvotro.inspector.ReportDetailsActivity;
import com.dalvotro.inspector.ReportDetailsFragment;
import com.dalvotro.reporter.report.Report;

public class ReportActivityRouter extends ClassPairMap {

	public ReportActivityRouter(Report report) {
		// A throw from the first putClasses skips the client pair; errors are only printed,
		// leaving the map partial or empty.
		try {
			putClasses(report.getReportDetails(), 
					ReportDetailsActivity.class, ReportDetailsFragment.class);
			putClasses(report.getClientDetails(), 
					ReportClientActivity.class, ClientReportFragment.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
