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
	public void onSelected(View picked, View old, boolean touch_event)
	{
		// Only a touch-driven pick changes the adapter's selected position, but every pick reports
		// the row's position as flagged.
		Integer position = (Integer) row.getTag();
		if (touch_event)
			row.adapter.selectedPosition = position;
		row.adapter.notifyItemFlagged(position);
	}

}
