package com.dalvotro.inspector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a report row together with its list position.
 */
class ViewHolder {
	TextView title;
	View indicator;
	TextView summary;
	ImageView checkmark;
	/**
	 * Set on every bind, so handlers see the row's current place. childPosition is -1 on group
	 * rows.
	 */
	int groupPosition;
	int childPosition;
	final ReportExpandableAdapter adapter;
	
	ViewHolder(ReportExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
