/*
 * On start, gets the product's InspectorBase, reused from SharedStore or created reflectively from
 * the class name InspectorUtils.getConfig returns, then compares the stored install-version with
 * the current version code. On first install it seeds the product preference file with summary
 * texts and extracts bundled template packages; on upgrade it passes the old version to
 * onHostAction. Settings is cleared on termination.
 */
package com.dalvotro.inspector;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvotro.android.ResourceUtil;
import com.dalvotro.core.FilePackage;
import com.dalvotro.core.SharedStore;
import com.dalvotro.res.MenuIds;

import java.io.IOException;
import java.io.InputStream;

public class InspectorApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		String config = InspectorUtils.getConfig(this);
		InspectorBase instance = null;
		
		try {
			instance = (InspectorBase) 
					SharedStore
					.getInstance()
					.get(InspectorBase.class.getName());
			
			if (instance == null) {
				// Needs an accessible no-argument constructor; onCreateHost runs once before the
				// instance is shared.
				instance = (InspectorBase) Class.forName(config).newInstance();
				instance.onCreateHost(this);
				SharedStore
					.getInstance()
					.put(InspectorBase.class.getName(), instance);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// 0 means no version recorded yet; a lower stored code means an upgrade, and an equal or
		// higher one does nothing.
		int appInstalled = prefs.getInt("install-version", 0);
		
		if (appInstalled == 0) {
			
			// first install: no previous version
			instance.onHostAction(this, -1); 
			
			prefs.edit().putInt(
					"install-version", 
					InspectorUtils.getVersionCode()).commit();
			
			SharedPreferences ps = 
					getSharedPreferences(
							InspectorUtils.getProduct(), 
							MODE_PRIVATE);
			InspectorPreferences ip = new InspectorPreferences(ps);
			ip.saveDocumentSummaryOnly(getResources().getString(MenuIds.SUMMARY_ONLY_TEXT));
			ip.saveDocumentSummary(getResources().getString(MenuIds.SUMMARY_TEXT));
			
			// Only names ending tmplz or jet are extracted; any IOException ends the whole loop,
			// and each stream is closed even if extraction fails.
			try {
				String dataDir = InspectorUtils.getDataDir(this);
				String[] packages = getAssets().list("templates");
				for (String templatePackage : packages) {
					if (templatePackage.endsWith("tmplz") || templatePackage.endsWith("jet")) {
						InputStream is = ResourceUtil.openAsset(getAssets(), "templates/" + templatePackage);
						try {
							FilePackage.extractAll(is, dataDir);
						} finally {
							is.close();
						}
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else if (appInstalled < InspectorUtils.getVersionCode()) {
			instance.onHostAction(this, appInstalled);
			prefs.edit().putInt(
					"install-version", 
					InspectorUtils.getVersionCode()).commit();
		}
	}
	
	@Override
	public void onTerminate() {
		com.dalvotro.core.Settings.getInstance().clear();
		super.onTerminate();
	}
}
