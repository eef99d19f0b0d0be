/*
 * An editable row for one item. It holds a combo box with the item's note and quick-comment
 * suggestions, the item's label, an optional check box, an optional flag spinner, an open button
 * and a picture glyph. Every child that reports events carries the row's list position as its tag,
 * and the shared ItemsAdapter listens to the check box, spinner and open button. Unsaved edits
 * live in the adapter's checkStates map, keyed by position. bindItem prefers those values over the
 * item's own, and afterTextChanged writes typed notes into that map.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvotro.android.widget.ComboBox;
import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Comment;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

class ReportItemRow extends LinearLayout implements TextWatcher
{
	ComboBox comboBox;

	TextView labelView;

	final ItemsAdapter adapter;

	CheckBox checkBox;

	Spinner spinner;

	ImageButton openButton;

	LinearLayout glyphLayout;

	public ReportItemRow(final ItemsAdapter adapter, final int position,
			final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		this.adapter = adapter;
		LayoutInflater.from(context).inflate(LayoutIds.row_report_item, this);
		this.setId(LayoutIds.row_report_item);
		this.setLongClickable(true);
		this.comboBox = (ComboBox) this.findViewById(ResId.comboBox1);
		this.checkBox = (CheckBox) this.findViewById(ResId.checkBox1);
		this.spinner = (Spinner) this.findViewById(ResId.spinner1);
		this.labelView = (TextView) this.findViewById(ResId.textView1);
		this.glyphLayout = (LinearLayout) this.findViewById(ResId.glyphlayout);
		this.openButton = (ImageButton) this.findViewById(ResId.imageButton1);
		this.applyTag(position);

		// The spinner and check box may be absent from the inflated layout, so each is
		// null-checked here and in applyTag.
		if (this.spinner != null)
		{
			IconSpinnerAdapter iconAdapter = new IconSpinnerAdapter(context,
					ItemsAdapter.flagLabels, ItemsAdapter.flagIcons);
			this.spinner.setAdapter(iconAdapter);
			this.spinner.setOnItemSelectedListener(adapter);
		}

		this.comboBox.addComboBoxOnSelectedListener(new ReportItemSelectListener(this));
		if (this.checkBox != null)
			this.checkBox.setOnClickListener(adapter);
		this.openButton.setOnClickListener(adapter);
	}

	ComboBox getComboBox()
	{
		return this.comboBox;
	}

	/**
	 * Must run again whenever the row is reused for another position, or events and saved edits
	 * would go to the old position.
	 */
	void applyTag(final int position)
	{
		this.setTag(position);
		this.comboBox.setTag(position);
		if (this.checkBox != null)
			this.checkBox.setTag(position);
		if (this.spinner != null)
			this.spinner.setTag(position);
		this.openButton.setTag(position);
	}

	void bindItem(Item item)
	{
		ItemState itemState;

		try
		{
			itemState = (ItemState) this.adapter.checkStates.get((Integer) this.getTag());

			// The text watcher is detached while the note is loaded, so setting the text is not
			// recorded in checkStates as an edit, and it is reattached afterwards.
			this.comboBox.setTextChangedListener(null);

			Comment comment = item.getComment();

			// Display from the local map note first
			String noteStr;
			if (itemState != null && itemState.note != null)
				noteStr = itemState.note;
			else
				noteStr = comment.getText();

			this.comboBox.setTextfromHtml(noteStr);
			this.comboBox.setTextChangedListener(this);

			// A fresh suggestions adapter is built on each bind from this item's quick comments.
			QuickCommentAdapter quickCommentAdapter = new QuickCommentAdapter(
					this.comboBox, item.getQuickComments());
			this.comboBox.setAdapter(quickCommentAdapter);
			this.labelView.setText(HtmlUtil.toSpanned(HtmlUtil.stripLineBreaks(item
					.getName())));
			boolean changed = false;

			// remove old glyphs
			for (int i = this.glyphLayout.getChildCount() - 1; i >= 0; --i)
			{
				this.glyphLayout.removeViewAt(i);
				changed = true;
			}

			// go through comments and check for pictures
			for (Comment item_comment : item.getComments())
			{
				if (item_comment.getPictures().size() > 0)
				{
					ImageView glyph = new ImageView(this.adapter.context);
					glyph.setImageDrawable(this.adapter.glyph);
					this.glyphLayout.addView(glyph);
					changed = true;
					break;
				}
			}
			if (changed)
			{
				this.glyphLayout.invalidate();
				this.glyphLayout.requestLayout();
			}

			if (this.checkBox != null)
			{
				// A stored check state is used only when it has been set; otherwise the item's own
				// flagged state is shown.
				boolean checked = itemState == null || !itemState.isCheckSet() ? item.isFlagged()
						: itemState.checked;

				this.checkBox.setChecked(checked);
			}
			if (this.spinner != null)
			{
				Report.FLAG_TYPE flag = itemState == null
						|| !itemState.isFlagSet() ? item.getFlagType()
						: itemState.flag;
				// Spinner indexes follow the icon adapter built from flagLabels and flagIcons; for
				// example, a FOLLOWUP flag selects index 1.
				switch (flag)
				{
				case UNFLAGGED:
					this.spinner.setSelection(0);
					break;
				case FOLLOWUP:
					this.spinner.setSelection(1);
					break;
				case PICTURE:
					this.spinner.setSelection(2);
					break;
				case COMMENT:
					this.spinner.setSelection(3);
					break;
				case REQUIRED:
					this.spinner.setSelection(4);
					break;
				}
			}
		} catch (Exception ex)
		{
			ErrorLog.logException(ex);
		}
	}

	@Override
	public void afterTextChanged(final Editable edt)
	{
		int position = (Integer) this.getTag();

		ItemState state = (ItemState) this.adapter.checkStates.get(position);
		// A state is created on the first edit, so positions that were never edited have no entry.
		if (state == null)
			this.adapter.checkStates.put(position, state = new ItemState(this.adapter, position));

		// The note is kept as HTML, and bindItem shows it again through setTextfromHtml.
		state.note = this.getComboBox().getHtmlText();
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after)
	{
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count)
	{
	}

}
