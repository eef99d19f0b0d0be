/*
 * Base for a product's customization hooks: subclasses must supply the host setup and host
 * actions, and may override the defaults for text localization, menu handling, the feature list
 * and export. hasFeature scans getFeatures, so with the default empty array every feature reports
 * false.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.reporter.render.ExportAction;
import com.dalvotro.reporter.render.PdfExportAction;

public abstract class InspectorBase {

	Activity activity;

	public abstract void onCreateHost(Context context);

	public abstract ClassPairMap getHost();

	public abstract void onHostAction(Context context, int state);

	public String localizeText(Context context, String str) {
		// defaults
		return str;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean handleMenuItem(Activity activity, MenuItem item) {
		// overridable defaults
		return false;
	}

	public boolean hasFeature(AppFeature feature) {
		// overridable defaults
		boolean found = false;
	    for (AppFeature f : getFeatures()) {
	        if (f.equals(feature)) {
	            found = true;
	            break;
	         }
	     }
	     return found;
	}

	/**
	 * The default export writes a PDF configured from the private preferences file named after the
	 * product, into the storage directory; InspectorUtils.getProduct throws while product is still
	 * null.
	 */
	public ExportAction createReportStore(Context context) {
		// overridable defaults
		SharedPreferences prefs = context.getSharedPreferences(
				InspectorUtils.getProduct(), Context.MODE_PRIVATE);
		return new PdfExportAction(new InspectorPreferences(prefs),
				InspectorUtils.getStorageDir(context));
	}

	public AppFeature[] getFeatures() {
		// overridable defaults
		return new AppFeature[0];
	}
}
