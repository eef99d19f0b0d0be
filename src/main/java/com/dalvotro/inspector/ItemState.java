/*
 * Pending, unsaved choices for one list row, created on first touch by ItemsAdapter and stored in
 * its checkStates map under the row position. flagSet and checkSet record whether a value was
 * explicitly chosen, so the UNFLAGGED and false defaults can be told apart from a real choice.
 */
package com.dalvotro.inspector;

import com.dalvotro.reporter.report.Report.FLAG_TYPE;

public class ItemState {
	boolean flagSet;
	boolean checkSet;
	boolean checked;
	String note;
	FLAG_TYPE flag;

	private int position;

	final ItemsAdapter adapter;

	ItemState(ItemsAdapter adapter, int position) {
		this.adapter = adapter;
		flagSet = false;
		checkSet = false;
		note = null;
		checked = false;
		flag = FLAG_TYPE.UNFLAGGED;
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setFlag(FLAG_TYPE flag) {
		flagSet = true;
		this.flag = flag;
	}

	public void setChecked(boolean checked) {
		checkSet = true;
		this.checked = checked;
	}

	/**
	 * note is never assigned inside this class, so this stays false unless package code sets the
	 * field.
	 */
	public boolean hasNote() {
		return note != null;
	}

	public String getNote() {
		return note;
	}

	public boolean isCheckSet() {
		return checkSet;
	}

	public boolean isFlagSet() {
		return flagSet;
	}

	public boolean isChecked() {
		return checked;
	}

	public FLAG_TYPE getFlag() {
		return flag;
	}
}
