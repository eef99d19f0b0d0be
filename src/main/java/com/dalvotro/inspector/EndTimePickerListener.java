/*
 * Click handler that names the fragment's shared picker helper "timePicker2" and shows it under
 * the tag "timePicker"; the start-time listener differs only in the name it sets.
 */
package com.dalvotro.inspector;

import android.view.View;

class EndTimePickerListener implements View.OnClickListener {

	final ReportDetailsFragment fragment;

	EndTimePickerListener(final ReportDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		this.fragment.pickerHelper.setPickerName("timePicker2");
		this.fragment.pickerHelper.show(this.fragment.getActivity()
				.getSupportFragmentManager(), "timePicker");
	}
}
