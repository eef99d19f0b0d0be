/*
 * Writes the inverse of the instructions checkbox to the "instructions" preference; ticking the
 * box stores false, which makes showInstructionsDialog return early from then on.
 */
package com.dalvotro.shared;

import android.widget.CompoundButton;

import com.dalvotro.inspector.InspectorUtils;

class InstructionsCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MainActivity activity;

	InstructionsCheckListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.getSharedPreferences(InspectorUtils.getProduct(), 0).edit().putBoolean("instructions", !isChecked).commit();
	}
}
