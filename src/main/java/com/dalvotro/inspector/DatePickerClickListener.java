/*
 * Opens a new date picker dialog on each click and registers the owning details fragment as its
 * listener, so the chosen date comes back through onDateSelected.
 */
package com.dalvotro.inspector;

import android.view.View;

import com.dalvotro.android.DatePickerFragment;

class DatePickerClickListener implements View.OnClickListener {
    final ReportDetailsFragment fragment;

    DatePickerClickListener(ReportDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.addListener(fragment);
        newFragment.show(fragment.getActivity().getSupportFragmentManager(), "datePicker");
    }
}
