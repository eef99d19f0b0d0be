/*
 * Runs the settings screen over the product's private preference file, keeping each row's summary
 * equal to its stored value or, when empty, to the summary it was declared with. onCreate looks up
 * the rows and captures those declared summaries in defaultSummaries; onResume builds an
 * InspectorPreferences, refreshes every row through onSharedPreferenceChanged and then registers
 * as listener, which onPause undoes. A picked logo image comes back through onActivityResult, is
 * saved, and its row is refreshed the same way. The inspector.key row is removed when Settings
 * reports it unavailable.
 */
package com.dalvotro.inspector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.dalvotro.android.BitmapUtils;
import com.dalvotro.android.IconPreference;
import com.dalvotro.android.RegPreference;
import com.dalvotro.core.Settings;
import com.dalvotro.res.XmlIds;

import java.io.IOException;
import java.util.HashMap;

public class AppPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Wrapper over the screen's SharedPreferences, rebuilt in each onResume; report number,
	 * summary texts and logo are read through it rather than directly.
	 */
	InspectorPreferences reporterSettings;
	/**
	 * Each row field stays null when the preference XML lacks that key, so every use is guarded.
	 */
	EditTextPreference inspectorPref;
	EditTextPreference companyNamePref;
	EditTextPreference companyAddressPref;
	EditTextPreference companyPhonePref;
	EditTextPreference reportNumberPref;
	EditTextPreference emailSubjectPref;
	EditTextPreference emailBodyPref;
	EditTextPreference documentSummaryPref;
	EditTextPreference documentSummaryOnlyPref;
	IconPreference logoPref;
	RegPreference keyPref;
	/**
	 * Key is the preference key, value the summary the row had in XML, read back with a
	 * CharSequence cast as the fallback for empty values.
	 */
	HashMap defaultSummaries = new HashMap();
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the returned Uri is decoded into a Bitmap through
		// BitmapUtils.loadSampledBitmap with 150 as its last argument.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = BitmapUtils.loadSampledBitmap(
					this, data.getData(), 150);
			try {
				reporterSettings.saveCompanyLogo(bitmap);
				SharedPreferences prefs = reporterSettings.prefs;
				// The listener is called by hand so the logo row's icon updates at once; a failed
				// save is only printed and leaves the icon as it was.
				onSharedPreferenceChanged(prefs, "company.logo");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        PreferenceManager pm = getPreferenceManager();
        // Name and mode must be set before addPreferencesFromResource so the rows read and write
        // the product-named private file, the same one InspectorApplication seeds on first
        // install.
        pm.setSharedPreferencesName(InspectorUtils.getProduct());
        pm.setSharedPreferencesMode(MODE_PRIVATE);
        addPreferencesFromResource(XmlIds.settings_reporter);

        Preference pref = findPreference(
        		"company.logo");
        // Clicks on the logo row are handed to LogoClickListener.
        if (pref != null)
	        pref.setOnPreferenceClickListener(
        			new LogoClickListener(this));
        this.inspectorPref = (EditTextPreference) getPreferenceScreen().findPreference(
        		"company.inspector");
        // The summary is captured here, before onResume may replace it with the stored value, so
        // it can be restored when the value is cleared.
        if (inspectorPref != null)
        	defaultSummaries.put("company.inspector", 
        			inspectorPref.getSummary());
        this.companyNamePref = (EditTextPreference) getPreferenceScreen().findPreference(
        		"company.name");
        if (companyNamePref != null)
        	defaultSummaries.put("company.name", 
        			companyNamePref.getSummary());
        this.companyAddressPref = (EditTextPreference) getPreferenceScreen().findPreference(
        		"company.address");
        if (companyAddressPref != null)
        	defaultSummaries.put("company.address", 
        			companyAddressPref.getSummary());
        this.companyPhonePref = (EditTextPreference) getPreferenceScreen().findPreference(
        		"company.phone");
        if (companyPhonePref != null)
        	defaultSummaries.put("company.phone", 
        			companyPhonePref.getSummary());
        this.reportNumberPref = (EditTextPreference) getPreferenceScreen().findPreference(
        		"report.number");
        if (reportNumberPref != null)
        	defaultSummaries.put("report.number", 
        			reportNumberPref.getSummary());
        this.documentSummaryPref = (EditTextPreference) getPreferenceScreen().findPreference(
        		"document.summary");
        if (documentSummaryPref != null)
        	defaultSummaries.put("document.summary", 
        			documentSummaryPref.getSummary());
        this.documentSummaryOnlyPref = (EditTextPreference) getPreferenceScreen().findPreference(
        		"document.summary.only");
        if (documentSummaryOnlyPref != null)
        	defaultSummaries.put("document.summary.only", 
        			documentSummaryOnlyPref.getSummary());
        this.emailSubjectPref = (EditTextPreference) getPreferenceScreen().findPreference(
    			"email.client.subject");
        if (emailSubjectPref != null)
        	defaultSummaries.put("email.client.subject", 
        			emailSubjectPref.getSummary());
        this.emailBodyPref = (EditTextPreference) getPreferenceScreen().findPreference(
    			"email.client.body");
        if (emailBodyPref != null)
        	defaultSummaries.put("email.client.body", 
        			emailBodyPref.getSummary());
        this.logoPref = (IconPreference) getPreferenceScreen().findPreference(
        		"company.logo");
        this.keyPref = (RegPreference) getPreferenceScreen().findPreference(
        		"inspector.key");
        
        // When Settings reports not available, the inspector.key row is dropped from
        // category_company; if that category is missing the row stays.
        boolean isActive = com.dalvotro.core.Settings.getInstance().isAvailable();
        if (isActive == false && keyPref != null) {
        	PreferenceCategory category = (PreferenceCategory) 
        			getPreferenceScreen().findPreference("category_company");
        	if (category != null)
        		category.removePreference(keyPref);
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration at the end of onResume so no change events reach a paused
		// screen.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		super.onPreferenceTreeClick(preferenceScreen, preference);
		
		// Only nested PreferenceScreen rows are handled; any other row returns false straight
		// away.
		if (preference == null || !(preference instanceof PreferenceScreen))
			return false;
		
		PreferenceScreen screen = (PreferenceScreen) preference;
		if (screen.getDialog() != null) {
			// give the nested screen's dialog the same background as this activity
			screen.getDialog().getWindow().getDecorView()
				.setBackgroundDrawable(getWindow().getDecorView().getBackground().getConstantState().newDrawable());
		}
		// Returning false in every case leaves the click to the default handling.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		// A fresh wrapper is made on each resume because onSharedPreferenceChanged reads through
		// it; it must exist before the refresh calls below.
		reporterSettings = new InspectorPreferences(prefs);
		// Calling the listener once per key sets every row's summary from the stored values before
		// any change event arrives.
		onSharedPreferenceChanged(prefs, "company.inspector");
		onSharedPreferenceChanged(prefs, "company.name");
		onSharedPreferenceChanged(prefs, "company.address");
		onSharedPreferenceChanged(prefs, "company.phone");
		onSharedPreferenceChanged(prefs, "company.logo");
		onSharedPreferenceChanged(prefs, "report.number");
		onSharedPreferenceChanged(prefs, "document.summary");
		onSharedPreferenceChanged(prefs, "document.summary.only");
		onSharedPreferenceChanged(prefs, "email.client.subject");
		onSharedPreferenceChanged(prefs, "email.client.body");
		onSharedPreferenceChanged(prefs, "inspector.key");
		
		// Registered only after the rows are filled; onPause removes it again.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys are matched ignoring case. For the plain text rows a stored value shows as the
		// summary, and an empty or missing value falls back to the XML summary, e.g. company.name
		// cleared to "" shows the declared summary again.
		if (inspectorPref != null 
				&& key.equalsIgnoreCase("company.inspector")) {
			String inspector = sharedPreferences.getString("company.inspector", "");
			if (inspector.length() > 0)
				inspectorPref.setSummary(inspector);
			else
				inspectorPref.setSummary(
						(CharSequence) 
						defaultSummaries.get("company.inspector"));
		}
		
		if (companyNamePref != null 
				&& key.equalsIgnoreCase("company.name")) {
			String companyName = sharedPreferences.getString("company.name", "");
			if (companyName.length() > 0)
				companyNamePref.setSummary(companyName);
			else
				companyNamePref.setSummary(
						(CharSequence) 
						defaultSummaries.get("company.name"));
		}
		
		if (companyAddressPref != null 
				&& key.equalsIgnoreCase("company.address")) {
			String companyAddress = sharedPreferences.getString("company.address", "");
			if (companyAddress.length() > 0)
				companyAddressPref.setSummary(companyAddress);
			else
				companyAddressPref.setSummary(
						(CharSequence) 
						defaultSummaries.get("company.address"));
		}
		
		if (companyPhonePref != null 
				&& key.equalsIgnoreCase("company.phone")) {
			String companyPhone = sharedPreferences.getString("company.phone", "");
			if (companyPhone.length() > 0)
				companyPhonePref.setSummary(companyPhone);
			else
				companyPhonePref.setSummary(
						(CharSequence) 
						defaultSummaries.get("company.phone"));
		}
		
		if (reportNumberPref != null 
				&& key.equalsIgnoreCase("report.number")) {
			// The number is read through reporterSettings and shown as decimal text, with no
			// fallback summary.
			int reportNumber = reporterSettings.getReportNumber();
			reportNumberPref.setSummary(Integer.toString(reportNumber));
		}
		
		if (documentSummaryPref != null 
				&& key.equalsIgnoreCase("document.summary")) {
			// Unlike the rows above, the two document summary texts come from reporterSettings,
			// and an empty one restores the declared summary.
			String summary = reporterSettings.getDefaultSummaryText();
			if (summary.length() == 0)
				documentSummaryPref.setSummary(
						(CharSequence) 
						defaultSummaries.get("document.summary"));
			else
				documentSummaryPref.setSummary(summary);
		}
		
		if (documentSummaryOnlyPref != null 
				&& key.equalsIgnoreCase("document.summary.only")) {
			String summary = reporterSettings.getDocumentSummaryOnly();
			if (summary.length() == 0)
				documentSummaryOnlyPref.setSummary(
						(CharSequence) 
						defaultSummaries.get("document.summary.only"));
			else
				documentSummaryOnlyPref.setSummary(summary);
		}

		if (emailBodyPref != null 
				&& key.equalsIgnoreCase("email.client.body")) {
			String emailBody = sharedPreferences.getString("email.client.body", "");
			if (emailBody.length() > 0)
				emailBodyPref.setSummary(emailBody);
			else
				emailBodyPref.setSummary(
						(CharSequence) 
						defaultSummaries.get("email.client.body"));
		}

		if (emailSubjectPref != null 
				&& key.equalsIgnoreCase("email.client.subject")) {
			String emailSubject = sharedPreferences.getString("email.client.subject", "");
			if (emailSubject.length() > 0)
				emailSubjectPref.setSummary(emailSubject);
			else
				emailSubjectPref.setSummary(
						(CharSequence) 
						defaultSummaries.get("email.client.subject"));
		}

		if (logoPref != null 
				&& key.equalsIgnoreCase("company.logo")) {
			Bitmap logo = reporterSettings.getCompanyLogo();
			// With no stored logo the icon is left unchanged.
			if (logo != null)
				logoPref.setIcon(new BitmapDrawable(logo));
		}
		
		if (keyPref != null 
				&& key.equalsIgnoreCase("inspector.key")) {
			String key2 = sharedPreferences.getString(
					"inspector.key", "");
			// When a key has been stored, the summary shows the value Settings returns for "en",
			// not the stored key itself; an empty key leaves the summary untouched.
			if (key2.length() > 0) {
				Settings settings = com.dalvotro.core.Settings.getInstance();
				key2 = settings.getValue("en");
				keyPref.setSummary(key2);
			}
		}
	}
}
