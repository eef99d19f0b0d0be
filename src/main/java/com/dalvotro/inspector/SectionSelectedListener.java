package com.dalvotro.inspector;

import android.view.View;

/**
 * Notified when a section row has been selected. longClick tells a long press from a click.
 */
public interface SectionSelectedListener
{
	public void onSectionSelected( View view, boolean longClick, int groupPosition, int childPosition );
}
