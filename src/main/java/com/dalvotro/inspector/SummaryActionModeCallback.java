/*
 * ActionMode callback that shows one checkable Add to Summary action with id 1, always placed on
 * the bar. Tapping it only finishes the action mode, and any other id is reported as unhandled.
 * onPrepareActionMode returns false, so the menu is not changed on prepare, and
 * onDestroyActionMode does nothing.
 */
package com.dalvotro.inspector;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.ActionMode.Callback;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.res.ResDrawable;

class SummaryActionModeCallback implements Callback {
	final ReportItemsActivity activity;

	SummaryActionModeCallback(ReportItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// Id 1 matches the only item added in onCreateActionMode.
		case 1:
			// close the action mode;
			mode.finish();
			handled = true;
			break;
		default:
			// do nothing;
			break;
		}
		return handled;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// add the menu item;
		menu.add(0, 1, 0, "Add to Summary")
				.setIcon(ResDrawable.ic_add_report_summary_action)
				.setCheckable(true)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// we're finished;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
