/*
 * Feeds the items of one subsection of the current report into a ListView and collects row edits
 * before they are saved. load picks the subsection through ReportManager and resets the edit
 * state; getView builds or reuses ReportItemRow views, and the adapter itself handles clicks and
 * spinner choices from those rows, using each row's position tag. Pending check and flag choices
 * are held as ItemState entries in checkStates, while open clicks are forwarded to the registered
 * ItemRowListener objects. Structural edits change items and refresh the list, except that delete
 * and duplicate skip the refresh in summary mode.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ItemCollection;
import com.dalvotro.reporter.report.Report.FLAG_TYPE;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter bridges the Report data collection to the ListView. One of the keys
 * is to ensure an item's View is recycled when scrolling.
 */
public class ItemsAdapter extends BaseAdapter implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Holds ItemRowListener entries added through addListener.
	 */
	ArrayList listeners;
	ListView listView;
	/**
	 * Position of the last touched row. It is -1 until a row is clicked, selected or has one of
	 * its controls used, and it is shared with ItemClickListener and ItemSelectedListener.
	 */
	int selectedPosition;

	int sectionIndex;
	int subsectionIndex;

	/**
	 * When true, deleteItem, duplicateItem and setSummaryMode skip notifyDataSetChanged; the move
	 * methods still refresh.
	 */
	boolean summaryMode;

	Section section;
	ItemCollection items;
	Context context;

	/**
	 * Set when a row's open button is pressed; load resets it to false.
	 */
	boolean editing;
	/**
	 * Maps a row position (Integer) to its ItemState. It is recreated on each load, so pending
	 * choices from a previous subsection are dropped.
	 */
	HashMap checkStates;
	HashMap pictureStates;

	/**
	 * Icon for each flag slot, indexed like flagLabels; slot 0, No Flag, holds 0 and so has no
	 * drawable.
	 */
	static int[] flagIcons = { 0, ResDrawable.ic_flag16,
			ResDrawable.ic_photo16, ResDrawable.ic_comment16 };
	static String[] flagLabels = { "No Flag", "Follow-up", "Add Picture",
			"Add Comment" };

	Drawable glyph;

	/**
	 * Besides attaching itself, the constructor registers the click and selection listeners on the
	 * list, so selectedPosition tracks taps from the start. The glyph drawable is loaded once
	 * here.
	 */
	ItemsAdapter(Context context, ListView listView) {
		sectionIndex = 0;
		subsectionIndex = 0;
		summaryMode = false;
		listeners = new ArrayList();
		selectedPosition = -1;
		this.context = context;
		this.listView = listView;
		// The adapter is attached before any section is loaded. getCount returns 0 while items is
		// null.
		this.listView.setAdapter(this);
		this.listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemSelectedListener(new ItemSelectedListener(this));

		glyph = context.getResources().getDrawable(
				ResDrawable.ic_picture_glyph);
	}

	/**
	 * An error from removePartAt is logged, and the refresh still runs outside summary mode.
	 */
	public void deleteItem(int position) {
		try {
			items.removePartAt(position);

		} catch (Exception e) {
			ErrorLog.logException(e);
		}
		if (!summaryMode) {
			this.notifyDataSetChanged();
		}
	}

	void load(int sectionIndex, int subsectionIndex) {
		View focus = listView.findFocus();
		if (focus != null) {
			// clear the focus on this view;
			focus.clearFocus();
			Log.w("Inspector Core", "focus Cleard");
		}

		// Edit state is reset before the switch, so pending choices apply only to the subsection
		// being loaded.
		editing = false;
		checkStates = new HashMap();
		pictureStates = new HashMap();

		this.sectionIndex = sectionIndex;
		this.subsectionIndex = subsectionIndex;
		// If the lookup throws, section and items keep their previous values and the old
		// section stays shown.
		try {
			section = ReportManager.getInstance()
					.getReport().getSection(sectionIndex).getSubsections()
					.getPart(subsectionIndex);

			items = section.getItems();
		} catch (Exception e) {
			ErrorLog.logException(e);
		}
		// Refreshes the rows, then scrolls to the first row after any header.
		this.notifyDataSetChanged();
		listView.setSelectionAfterHeaderView();
	}

	/**
	 * Listeners are kept in registration order and never removed here; one added twice is notified
	 * twice.
	 */
	void addListener(ItemRowListener listener) {
		listeners.add(listener);
	}

	public void setSummaryMode(boolean mode) {
		summaryMode = mode;
		if (!summaryMode) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Requires load to have run first, because checkStates is only created there. It is true once
	 * any row has a pending check or flag choice.
	 */
	boolean hasCheckStates() {
		return checkStates.size() > 0;
	}

	/**
	 * Returns the live map, not a copy, so callers see later edits.
	 */
	HashMap getCheckStates() {
		return checkStates;
	}

	/**
	 * The copy is inserted into items at the same position index as its source. Failures are
	 * logged and the refresh still runs outside summary mode.
	 */
	public void duplicateItem(int position) {
		try {
			Item item = items
					.getPart(position);
			Item newItem = item.copy();
			items.addPartAt(position, newItem);

		} catch (Exception e) {
			ErrorLog.logException(e);
		}
		if (!summaryMode) {
			this.notifyDataSetChanged();
		}
	}

	ItemCollection getItems() {
		return items;
	}

	/**
	 * Returns whatever movePartUp reports, or false if it throws. The list refreshes after every
	 * call that does not throw, even in summary mode.
	 */
	public boolean moveItemUp(int position) {
		boolean result = false;
		try {
			result = items.movePartUp(position);
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean moveItemDown(int position) {
		boolean result = false;
		try {
			result = items.movePartDown(position);
			this.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Listeners are copied to an array before the loop, so a listener that registers another
	 * during its callback does not disturb the iteration.
	 */
	void notifyRowSelected(int position) {
		// get listener array;
		final ItemRowListener[] array = (ItemRowListener[]) listeners
				.toArray(new ItemRowListener[0]);
		// send the notification;
		for (ItemRowListener listener : array) {
			// A row selection is reported through onRowSelected. An open click goes through
			// onRowOpened.
			listener.onRowSelected(listView, sectionIndex, subsectionIndex,
					position);
		}
	}

	/**
	 * Called from onClick when a row's image button is pressed. It passes the current section and
	 * subsection indices along with the row position.
	 */
	void notifyRowOpened(int position) {
		// get listener array;
		final ItemRowListener[] array = (ItemRowListener[]) listeners
				.toArray(new ItemRowListener[0]);
		// send the notification;
		for (ItemRowListener listener : array) {
			listener.onRowOpened(listView, sectionIndex, subsectionIndex,
					position);
		}
	}

	/**
	 * Returns zero before the first successful load, or if size throws.
	 */
	@Override
	public int getCount() {
		int size = 0;
		try {
			if (items != null) {
				size = items.size();
			}
		} catch (Exception e) {
			ErrorLog.logException(e);
		}
		return size;
	}

	/**
	 * Returns null when nothing is loaded or the lookup fails; getView then returns a null row.
	 */
	@Override
	public Object getItem(int position) {
		com.dalvotro.reporter.report.ReportPart part = null;
		try {
			if (items != null) {
				part = items.getPart(position);
			}
		} catch (Exception e) {
			ErrorLog.logException(e);
		}
		return part;
	}

	/**
	 * Ids are simply the positions.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One row layout, ReportItemRow, serves every position.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final com.dalvotro.reporter.report.Item item = (com.dalvotro.reporter.report.Item) getItem(position);
		ReportItemRow row = null;
		if (item == null) {
			return row;
		}
		// Marks the item as loaded each time its row is bound.
		item.setLoaded(true);
		// A recycled view is retagged with its new position, so clicks on its controls report the
		// right row before bindItem refills it.
		if (convertView == null) {
			// initialize the row view;
			row = new ReportItemRow(this, position, context, null);
		} else {
			row = (ReportItemRow) convertView;
			row.applyTag(position);
		}
		// bind the report Item;
		row.bindItem(item);
		// return the row view;
		return row;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Re-reads items from the section before notifying, so a collection replaced inside the
	 * section is picked up. With no section yet, items is left as it is.
	 */
	@Override
	public void notifyDataSetChanged() {
		try {
			if (section != null)
				items = section.getItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Unlike notifyDataSetChanged, there is no null check here. With no section, the
	 * NullPointerException is caught and printed, and the invalidation is still sent.
	 */
	@Override
	public void notifyDataSetInvalidated() {
		try {
			items = section.getItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.notifyDataSetInvalidated();
	}

	/**
	 * Each row control carries its position as an Integer tag, and the view id picks the action.
	 * Any other id only updates selectedPosition.
	 */
	@Override
	public void onClick(View v) {
		// get the Tag of the View;
		selectedPosition = (Integer) v.getTag();

		int id = v.getId();
		// what button was pressed?
		if (id == ResId.imageButton1) {
			editing = true;
			notifyRowOpened(selectedPosition);
		} else if (id == ResId.checkBox1) {
			// get the state for the position;
			try {
				// A row's ItemState is created on first touch and then reused, so check and flag
				// choices for that row build up in one entry.
				ItemState state = (ItemState) checkStates.get(selectedPosition);
				if (state == null) {
					state = new ItemState(this, selectedPosition);
					checkStates.put(selectedPosition, state);
				}
				// set the checked state;
				state.setChecked(((CheckBox) v).isChecked());
			} catch (Exception e) {
				ErrorLog.logException(e);
			}
		}
	}

	/**
	 * Only spinner1 is handled. The spinner's own tag gives the row, and the selected item id
	 * picks the flag; ids outside 0 to 4 fall back to UNFLAGGED.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		try {
			if (parent.getId() == ResId.spinner1) {
				// get our tag value;
				selectedPosition = (Integer) parent.getTag();
				// get the flag type from the position;
				FLAG_TYPE flag = FLAG_TYPE.UNFLAGGED;
				switch ((int) id) {
				case 0:
					flag = FLAG_TYPE.UNFLAGGED;
					break;
				case 1:
					flag = FLAG_TYPE.FOLLOWUP;
					break;
				case 2:
					flag = FLAG_TYPE.PICTURE;
					break;
				case 3:
					flag = FLAG_TYPE.COMMENT;
					break;
				case 4:
					flag = FLAG_TYPE.REQUIRED;
					break;
				}
				// check against the current state;
				Item item = items
						.getPart(selectedPosition);
				// Choosing the flag the item already has records nothing: picking Follow-up (id 1)
				// on an item already at FOLLOWUP leaves checkStates unchanged, and any earlier
				// pending flag for that row stays as it was.
				if (flag == item.getFlagType()) {
					return;
				}
				// apply the flag type state;
				ItemState state = (ItemState) checkStates.get(selectedPosition);
				if (state == null) {
					state = new ItemState(this, selectedPosition);
					checkStates.put(selectedPosition, state);
				}
				// set the flag state;
				state.setFlag(flag);
			}
		} catch (Exception e) {
			ErrorLog.logException(e);
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
	}

}
