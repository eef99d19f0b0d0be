package com.dalvotro.inspector;

import android.content.Intent;
import android.preference.Preference;

/**
 * Logo row of the settings: picks an image from the gallery. AppPreferencesActivity.onActivityResult
 * scales and saves it.
 */
class LogoClickListener implements Preference.OnPreferenceClickListener {

	final AppPreferencesActivity activity;

	LogoClickListener(AppPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 0);
		return true;
	}
}
