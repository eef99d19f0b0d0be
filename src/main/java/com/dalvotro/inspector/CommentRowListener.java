/*
 * Callback for a tapped comment row, receiving the row view and its QuickComment.
 */
package com.dalvotro.inspector;

import android.view.View;

import com.dalvotro.reporter.report.QuickComment;

public interface CommentRowListener {

    public void onRowClicked(final View row,final QuickComment comment);
}
