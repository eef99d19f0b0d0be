/*
 * Supplies product hooks for InspectorBase: a report-based class map, no-op host callbacks, and
 * only the IsFree feature.
 */
package com.dalvotro.fireplace_inspector;

import android.content.Context;

import com.dalvotro.inspector.AppFeature;
import com.dalvotro.inspector.ClassPairMap;
import com.dalvotro.inspector.InspectorBase;
import com.dalvotro.reporter.report.ReportManager;

public class ConfigureProduct extends InspectorBase {

	@Override
	public ClassPairMap getHost() {
		// A new router is built per call from the report ReportManager holds at that moment.
		return new ReportActivityRouter(ReportManager.getInstance().getReport());
	}

	@Override
	public void onHostAction(Context context, int action) { }

	@Override
	public void onCreateHost(Context context) { }

	@Override
	public AppFeature[] getFeatures() {
		return new AppFeature[] { AppFeature.IsFree };
	}
}
