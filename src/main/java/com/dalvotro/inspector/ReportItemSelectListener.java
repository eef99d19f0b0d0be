package com.dalvotro.inspector;

import android.view.View;

import com.dalvotro.android.widget.ComboBoxOnSelectedListener;

class ReportItemSelectListener implements ComboBoxOnSelectedListener
{
	final ReportItemRow row;
	
	ReportItemSelectListener(ReportItemRow row)
	{
		this.row = row;
	}

	@Override
	public void onSelected(View combo, View view, boolean hasFocus)
	{
		// Only a pick that takes focus changes the adapter's selected position, but every pick
		// reports the row's position as selected.
		Integer position = (Integer) row.getTag();
		if (hasFocus)
			row.adapter.selectedPosition = position;
		row.adapter.notifyRowSelected(position);
	}

}
