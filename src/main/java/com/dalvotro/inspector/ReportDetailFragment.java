/*
 * Edits one report item: its flag type through a spinner, its flagged state through a checkbox and
 * its comment text, with helpers for quick comments, voice dictation and a notes dialog. The item
 * comes from setItem, from the UUID, or from the positions. refresh copies the item into the
 * widgets with their listeners detached, so loading does not count as an edit. Clicks, text
 * changes and spinner picks set dirty, and save, which the base calls on pause, writes the widgets
 * back only when dirty and then notifies change listeners.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.core.ObservableModel;
import com.dalvotro.reporter.report.Comment;
import com.dalvotro.reporter.report.CommentCollection;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.Report.FLAG_TYPE;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import pl.polidea.treeview.TreeViewList;

public class ReportDetailFragment extends BaseReportFragment implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Listeners added through addChangeListener receive a "DIRTY" event after each save that wrote
	 * the item.
	 */
	ObservableModel changeSupport = new ObservableModel();

	View rootView = null;

	Item item;

	/**
	 * Set by any click, text change or counted spinner pick; cleared by refresh and by a save that
	 * finishes without an exception.
	 */
	boolean dirty = false;

	boolean ignoreInitialSelection = true;

	ImageButton quickCommentButton;
	ImageButton voiceButton;
	ImageButton notesButton;
	EditText commentEditor;

	Spinner flagSpinner;
	CheckBox flaggedCheckBox;

	/**
	 * Unlike setUuid, this does not refresh the views. A null item throws inside the try, so the
	 * held item stays unchanged.
	 */
	public void setItem(final Item item) {
		try {
			super.setUuid(item.getUuid());
			this.item = item;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens a dialog listing the item's quick comments as a tree; tapping a row inserts that
	 * comment through QuickCommentInsertListener. With no item, reading its name throws and is
	 * logged, and no dialog is shown.
	 */
	void showQuickCommentDialog() {
		try {
			final Dialog dialog = new Dialog(this.getActivity());
			dialog.setContentView(LayoutIds.dialog_quick_comment);;
			dialog.setTitle(HtmlUtil.toSpanned(item.getName()));
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);

			final TreeViewList treeView = (TreeViewList) dialog
					.findViewById(ResId.mainTreeView);

			final CommentTree commentTree = new CommentTree(
					this.item.getQuickComments());
			final CommentTreeAdapter treeAdapter = new CommentTreeAdapter(
					this.getActivity(), commentTree);

			treeAdapter.addRowListener(new QuickCommentInsertListener(this,
					dialog));

			treeView.setAdapter(treeAdapter);

			dialog.show();
		} catch (final Exception ex) {
			ErrorLog.logException(ex);
		}
	}

	public void addChangeListener(final PropertyChangeListener listener) {
		this.changeSupport.addListener(listener);
	}

	@Override
	public void setUuid(UUID uuid) {
		super.setUuid(uuid);

		Report report = ReportManager.getInstance().getReport();

		this.item = report.getItem(uuid);

		this.refresh();
	}

	@Override
	public boolean save() {
		boolean saved = true;

		try {
			if (this.dirty && this.item != null) {
				FLAG_TYPE flagType = FLAG_TYPE.UNFLAGGED;

				// Positions 0 to 4 map to the same flag order that refresh uses; any other
				// position, such as -1 when nothing is selected, saves UNFLAGGED.
				switch (this.flagSpinner.getSelectedItemPosition()) {
				case 0:
					flagType = FLAG_TYPE.UNFLAGGED;
					break;
				case 1:
					flagType = FLAG_TYPE.FOLLOWUP;
					break;
				case 2:
					flagType = FLAG_TYPE.PICTURE;
					break;
				case 3:
					flagType = FLAG_TYPE.COMMENT;
					break;
				case 4:
					flagType = FLAG_TYPE.REQUIRED;
					break;
				}

				this.item.setFlagType(flagType);
				this.item.setFlagged(this.flaggedCheckBox.isChecked());

				final EditText editText = (EditText) this.rootView
						.findViewById(ResId.editText1);

				// The editor's spans are turned into HTML and stripped of line breaks before
				// storage.
				final String html = Html.toHtml(editText.getText());

				// The whole editor text, which refresh may have joined from several comments, is
				// stored into the one comment that getComment returns.
				final Comment comment = this.item.getComment();
				comment.setComment(HtmlUtil.stripLineBreaks(html));
				comment.save();

				this.item.save();

				this.changeSupport.firePropertyChange("DIRTY", false, true);

				this.dirty = false;
			}
		} catch (Exception ex) {
			ErrorLog.logException(ex);
			saved = false;
		}

		return saved;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void refresh() {
		try {
			// Resolution order: a held item wins, then the UUID, then the positions; for positions
			// 2, 0, 3 this is item 3 of subsection 0 of section 2.
			if (this.item == null && this.uuid == null) {
				Report report = ReportManager.getInstance().getReport();

				this.item = report.getSection(this.sectionPosition)
						.getSubsections().getPart(this.subsectionPosition)
						.getItems().getPart(this.itemPosition);
			} else if (this.item == null && this.uuid != null) {
				Report report = ReportManager.getInstance().getReport();

				this.item = report.getItem(this.uuid);
			}

			TextView textView = (TextView) rootView
					.findViewById(ResId.textView1);

			if (null != textView && null != this.item) {
				this.flagSpinner.setOnItemSelectedListener(null);

				FLAG_TYPE flagType = this.item.getFlagType();

				switch (flagType) {
				case UNFLAGGED:
					this.flagSpinner.setSelection(0);
					break;
				case FOLLOWUP:
					this.flagSpinner.setSelection(1);
					break;
				case PICTURE:
					this.flagSpinner.setSelection(2);
					break;
				case COMMENT:
					this.flagSpinner.setSelection(3);
					break;
				case REQUIRED:
					this.flagSpinner.setSelection(4);
					break;
				}

				this.flagSpinner.setOnItemSelectedListener(this);

				this.flaggedCheckBox.setChecked(this.item.isFlagged());

				String path = InspectorUtils.getItemPath(this.item);
				textView.setText(path);

				// Two or more comments are joined as a list, so texts A and B give
				// <ul><li>A</li><li>B</li></ul>; one comment is used as is, and none leaves the
				// editor empty.
				String html = "";

				CommentCollection comments = this.item.getComments();

				if (comments.size() > 1) {
					html += "<ul>";

					for (Comment comment : comments) {
						String comment_html = comment.getText();

						html += "<li>" + comment_html + "</li>";
					}

					html += "</ul>";
				} else if (comments.size() == 1) {
					html = comments.getPart(0).getText();
				}

				// The watcher is removed while the text is replaced, so onTextChanged does not
				// mark the load as an edit; the cursor then goes to the end.
				this.commentEditor.removeTextChangedListener(this);
				this.commentEditor.setText(HtmlUtil.toSpanned(html));
				this.commentEditor.setSelection(this.commentEditor.getText()
						.length());
				this.commentEditor.addTextChangedListener(this);

				this.quickCommentButton
						.setEnabled(this.item.getQuickComments().size() != 0);
			}

			this.dirty = false;
		} catch (Exception ex) {
			ErrorLog.logException(ex);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one the voice button starts, and only the first result is used.
		// Text is appended to the stored comment, not to the editor: a current "Crack" plus a
		// spoken "near door" becomes <html>Crack&nbsp;near door</html>.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			try {
				Comment comment = this.item.getComment();

				String currentComment = comment.getText();

				if (currentComment.length() == 0)
					comment.setComment("<html>" + thingsYouSaid.get(0)
							+ "</html>");
				else
					comment.setComment("<html>" + currentComment + "&nbsp;"
							+ thingsYouSaid.get(0) + "</html>");

				comment.save();
			} catch (final Exception ex) {
				ErrorLog.logException(ex);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Every click, including the flagged checkbox and the buttons that only open a dialog or
		// voice input, marks the fragment dirty so the next save writes the widgets.
		this.dirty = true;

		if (v == quickCommentButton) {
			this.showQuickCommentDialog();
		} else if (v == voiceButton) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					"Please start speaking");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH);

			this.startActivityForResult(intent, 1);
		} else if (v == notesButton) {
			NotesDialogFragment fragment = new NotesDialogFragment();

			fragment.bindItem(item);

			FragmentManager fragmentManager = this.getActivity()
					.getSupportFragmentManager();

			fragment.show(fragmentManager, "PersonalNotesDialogFragment");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates the layout and wires each widget to this fragment; refresh and save depend on
		// the widget fields set here.
		rootView = inflater.inflate(LayoutIds.fragment_report_item_detail,
				container, false);

		this.flagSpinner = (Spinner) rootView.findViewById(ResId.spinner1);

		IconSpinnerAdapter flagsAdapter = new IconSpinnerAdapter(
				this.getActivity(), ItemsAdapter.flagLabels,
				ItemsAdapter.flagIcons);

		flagSpinner.setAdapter(flagsAdapter);
		// The spinner's first selection after its adapter is set also arrives at onItemSelected,
		// and that is the event ignoreInitialSelection skips.
		flagSpinner.setOnItemSelectedListener(this);

		this.flaggedCheckBox = (CheckBox) rootView.findViewById(ResId.checkBox1);
		this.flaggedCheckBox.setOnClickListener(this);

		this.quickCommentButton = (ImageButton) rootView
				.findViewById(ResId.imageButton1);
		this.quickCommentButton.setOnClickListener(this);

		this.voiceButton = (ImageButton) rootView.findViewById(ResId.imageButton2);

		if (!InspectorUtils.hasMicrophone(getActivity())) {
			this.voiceButton.setVisibility(View.GONE);
		} else {
			this.voiceButton.setOnClickListener(this);
		}

		this.notesButton = (ImageButton) rootView.findViewById(ResId.imageButton3);
		this.notesButton.setOnClickListener(this);

		this.commentEditor = (EditText) rootView.findViewById(ResId.editText1);
		this.commentEditor.addTextChangedListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Only the root view is dropped. Afterwards refresh fails on it, and save fails once
		// dirty; both failures are logged instead of thrown.
		rootView = null;

		super.onDestroyView();
	}

	/**
	 * Only a first event at position 0 with id 0 is skipped. A first event anywhere else counts as
	 * an edit and leaves the flag set, so a later position-0 event is skipped instead.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// the first selection event after setup is not a user change
		if (position == 0 && id == 0 && this.ignoreInitialSelection)
			this.ignoreInitialSelection = false;
		else
			this.dirty = true;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any text change, including a quick-comment insertion, marks the fragment dirty.
		this.dirty = true;
	}

}
