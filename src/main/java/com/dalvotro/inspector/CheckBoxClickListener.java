/*
 * Passes each check box click, with the clicked view and the row's bound quick comment, to the
 * adapter's insertComment, which adds or removes that comment's text.
 */
package com.dalvotro.inspector;

import android.view.View;

import com.dalvotro.reporter.report.QuickComment;

class CheckBoxClickListener implements View.OnClickListener {
    final QuickCommentAdapter adapter;
    private final QuickComment item;

    CheckBoxClickListener(QuickCommentAdapter adapter, QuickComment item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.insertComment(v,item);
    }
}
