/*
 * Handles a row click in the quick comment tree dialog: it closes the dialog, appends the chosen
 * comment's text to the adapter's input as an HTML list entry and hides the input's drop-down.
 */
package com.dalvotro.inspector;

import android.app.Dialog;
import android.text.Html;
import android.view.View;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.HtmlTextUtil;
import com.dalvotro.reporter.report.QuickComment;

class QuickCommentDialogListener implements CommentRowListener {
	final QuickCommentAdapter adapter;
	int position;
    private final Dialog dialog;

    QuickCommentDialogListener(QuickCommentAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

	@Override
	public void onRowClicked(View view, QuickComment item) {
        dialog.dismiss();
        String s=null;
		try {
			s = Html.toHtml(this.adapter.commentInput.getEditableText());
			s = HtmlTextUtil.appendHtmlList(s,item.getText());
			this.adapter.commentInput.setText(HtmlUtil.toSpanned(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Runs after the catch, so the drop-down is hidden even when the append fails.
        this.adapter.commentInput.dismissDropDown();
	}

}
