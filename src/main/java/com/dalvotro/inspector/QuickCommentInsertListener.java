/*
 * Handles a tap on a quick-comment row. It closes the dialog, turns the comment editor's current
 * text into HTML, appends the chosen comment with HtmlTextUtil.appendHtmlList and puts the result
 * back with the cursor at the end. Replacing the text fires the fragment's TextWatcher, which
 * marks the fragment dirty, so the change is written on the next save.
 */
package com.dalvotro.inspector;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.HtmlTextUtil;
import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.res.ResId;

class QuickCommentInsertListener implements CommentRowListener {

	final ReportDetailFragment fragment;

	private final Dialog dialog;

	QuickCommentInsertListener(final ReportDetailFragment fragment,
			final Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onRowClicked(final View row, final QuickComment comment) {
		try {

			this.dialog.dismiss();

			final EditText editText = (EditText) this.fragment.rootView
					.findViewById(ResId.editText1);

			editText.setText(HtmlUtil.toSpanned(HtmlTextUtil
					.appendHtmlList(Html.toHtml(editText.getText()), comment
							.getText())));
			editText.setSelection(editText.getText().length());

		} catch (final Exception ex) {
			ErrorLog.logException(ex);
		}
	}
}
