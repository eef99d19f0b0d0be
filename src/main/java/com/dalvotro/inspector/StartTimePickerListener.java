/*
 * Click handler that names the fragment's shared picker helper "timePicker1" and shows it under
 * the tag "timePicker"; the end-time listener differs only in setting "timePicker2".
 */
package com.dalvotro.inspector;

import android.view.View;

class StartTimePickerListener implements View.OnClickListener {

	final ReportDetailsFragment fragment;

	StartTimePickerListener(final ReportDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		this.fragment.pickerHelper.setPickerName("timePicker1");
		this.fragment.pickerHelper.show(this.fragment.getActivity()
				.getSupportFragmentManager(), "timePicker");
	}

}
