/*
 * Wraps one SharedPreferences file: each save method writes and commits one string key, getters
 * fall back to empty or fixed defaults, and the ReportConfig methods give a renderer its title,
 * subtitle, author, logo stream, properties and footer. The logo is stored as an encoded string
 * and turned into JPEG only when a stream is requested. Both summary texts get a built-in default,
 * which is saved on the first empty read.
 */
package com.dalvotro.inspector;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.dalvotro.android.BitmapUtils;
import com.dalvotro.core.ErrorLog;
import com.dalvotro.encoding.EncodedInputStream;
import com.dalvotro.encoding.EncodingMode;
import com.dalvotro.reporter.render.ReportConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Provides report formatting parameters read from shared preferences
 */
public class InspectorPreferences implements ReportConfig {

	SharedPreferences prefs;

	public InspectorPreferences(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * Stored as a decimal string, which getReportNumber and nextReportNumber parse back.
	 */
	public void saveReportNumber(int number) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("report.number", Integer.toString(number));
		edit.commit();
	}

	/**
	 * A logo taller than 150 pixels is first passed to BitmapUtils.scaleBitmap with 150; a null
	 * logo writes nothing and leaves any stored logo in place.
	 */
	public void saveCompanyLogo(Bitmap logo) throws IOException {
		if (logo != null) {
			if (logo.getHeight() > 150) {
				try {
					// declares the checked exception handled below
					if (false) {
						throw (IOException) null;
					}
					logo = BitmapUtils.scaleBitmap(logo, 150);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String data = BitmapUtils.encodeBitmap(logo);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("company.logo", data);
			edit.commit();
		}
	}

	public void saveInspectorKey(String key) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("inspector.key", key);
		edit.commit();
	}

	/**
	 * Returns null when no logo is stored or the stored string is empty.
	 */
	public Bitmap getCompanyLogo() {
		Bitmap logo = null;
		String data = prefs.getString("company.logo", null);
		if (data != null && data.length() != 0) {
			logo = BitmapUtils.decodeBitmap(data);
		}
		return logo;
	}

	public void saveDocumentSummary(String form) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("document.summary", form);
		edit.commit();
	}

	public String getInspectorKey() {
		String key = prefs.getString("inspector.key", "");
		return key;
	}

	public void saveDocumentSummaryOnly(String form) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("document.summary.only", form);
		edit.commit();
	}

	@Override
	public String getTitle() {
		return prefs.getString("company.name", "");
	}

	@Override
	public String getSubtitle() {
		return prefs.getString("company.inspector", "");
	}

	/**
	 * Supplies the "company.address" value, empty when unset.
	 */
	@Override
	public String getLogo() {
		return prefs.getString("company.address", "");
	}

	/**
	 * Supplies the "company.phone" value as the author.
	 */
	@Override
	public String getAuthor() {
		return prefs.getString("company.phone", "");
	}

	/**
	 * When the stored summary is empty, the default text is saved before it is returned, so later
	 * reads and edits start from it.
	 */
	@Override
	public String getDefaultSummaryText() {
		String name = prefs.getString("document.summary", "");
		if (name.length() == 0) {
			String defaultSummary = "This Summary lists significant report items that in the opinion of the Inspector should be addressed in the short term. It is must not be considered as the complete report. Please review the entire report including the limitations, descriptions, overviews, appendices and/or additional materials before rendering any conclusions. Not all comments will be in the summary.";
			saveDocumentSummary(defaultSummary);
			name = defaultSummary;
		}
		return name;
	}

	/**
	 * Same rule as getDefaultSummaryText; this default contains <BR> tags, so callers receive
	 * HTML.
	 */
	public String getDocumentSummaryOnly() {
		String summaryOnly = prefs.getString("document.summary.only", "");
		if (summaryOnly.length() == 0) {
			String defaultSummaryOnly = "This Summary Report is being provided solely for your convenience, so that you may reference relevant issues immediately upon completion of the Inspection.<BR>"
					+ "Please be aware that:<BR>"
					+ "1.       This is not the complete Report.<BR>"
					+ "2.       Items in the Summary are items that the Inspector considered to be outstanding either as Safety Hazards, Costly Repairs or in immediate need of attention.<BR>"
					+ "3.       The full Report may contain items that are of material interest to the reader and should be read in full.<BR>"
					+ "4.       As the Report is finalized, the Summary details may change with items being deleted or added at the Inspector\u2019s discretion.<BR>";
			saveDocumentSummaryOnly(defaultSummaryOnly);
			summaryOnly = defaultSummaryOnly;
		}
		return summaryOnly;
	}

	@Override
	public String getCompanyName() {
		return prefs.getString("company.name", "");
	}

	/**
	 * A missing key reads as "1" and an empty string also gives 1; a non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getReportNumber() {
		String num = prefs.getString("report.number", "1");
		if (num.length() == 0) {
			return 1;
		}
		return Integer.parseInt(num);
	}

	/**
	 * Returns the current number and stores the next one: a stored "7" returns 7 and leaves "8",
	 * and an unset key returns 1 and stores 2.
	 */
	public int nextReportNumber() {
		String num = prefs.getString("report.number", "1");
		if (num.length() == 0) {
			num = "1";
		}
		int number = Integer.parseInt(num);
		saveReportNumber(number + 1);
		return number;
	}

	@Override
	public InputStream openLogo() {
		Bitmap logo = getCompanyLogo();
		ByteArrayInputStream bis = null;
		if (logo == null) {
			bis = null;
		} else {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
			logo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bis = new ByteArrayInputStream(bos.toByteArray());
		}
		return bis;
	}

	@Override
	public Properties getProperties() {
		Properties props = null;
		try {
			String data = prefs.getString("document.scheme", "");
			props = new Properties();
			if (data.length() != 0) {
				props.loadFromXML(new EncodedInputStream(data, EncodingMode.ASCII));
			}
		} catch (IOException e) {
			ErrorLog.logException(e);
			props = new Properties();
		}
		return props;
	}

	public String getInspectorEmail() {
		return prefs.getString("inspector.email", "");
	}

	public String getCompanyEmail() {
		return prefs.getString("company.email", "");
	}

	/**
	 * The footer is the app name from InspectorUtils, not a stored preference.
	 */
	@Override
	public String getFooterText() {
		return InspectorUtils.getAppName();
	}
}
