/*
 * Remembers a title row's position and quick comment, and on a click asks the adapter to open the
 * tree dialog built from that comment.
 */
package com.dalvotro.inspector;

import android.view.View;

import com.dalvotro.reporter.report.QuickComment;

class MoreRowClickListener implements View.OnClickListener {
    final QuickCommentAdapter adapter;
    private final int position;
    private final QuickComment item;

    MoreRowClickListener(QuickCommentAdapter adapter, int position, QuickComment item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showCommentDialog(v,position,item);
    }
}
