/*
 * Feeds a combo box's drop-down from a collection of quick comments and edits the combo's text
 * input as rows are used. getView builds two kinds of row. Title rows open a tree dialog through
 * MoreRowClickListener and showCommentDialog. Plain rows hold a check box that is ticked when the
 * input already contains the comment's text; ticking or unticking it goes through
 * CheckBoxClickListener to insertComment. Each edit reads the input as HTML with Html.toHtml and
 * writes it back as styled text with HtmlUtil.toSpanned.
 */
package com.dalvotro.inspector;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotro.android.widget.ComboBox;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.HtmlTextUtil;
import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.reporter.report.QuickCommentCollection;
import com.dalvotro.reporter.report.Report.QUICKCOMMENT_TYPE;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;

import pl.polidea.treeview.TreeViewList;

public class QuickCommentAdapter extends BaseAdapter implements Filterable {

	Context context;
	QuickCommentCollection comments;
	ComboBox comboBox;
	AutoCompleteTextView commentInput;
	
	public Filter getFilter() {
		return new CommentFilter(this);
	}

	/**
	 * True when the input's HTML contains the comment text as a word; any error yields false, so
	 * the box shows unticked.
	 */
	boolean hasMatch(QuickComment item) {
		boolean result=false;
		try {
			result = HtmlTextUtil.containsWord(Html.toHtml(commentInput.getEditableText()),item.getText());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	
	QuickCommentAdapter(ComboBox cb, QuickCommentCollection comments) {
		super();
		context = cb.getContext();
		comboBox = cb;
		commentInput = this.comboBox.getAutoCompleteTextView();
		setComments(comments);
	}
	
    void setComments(QuickCommentCollection comments) {
    	try {
			this.comments = comments;
	    	// An empty collection hides the combo's drop-down button; a null one throws here and
	    	// is only printed.
	    	if (comments.size() == 0)
	    		comboBox.setButtonVisible(false);
	    	else
	    		comboBox.setButtonVisible(true);
	    	notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public int getCount() {
		int c=0;
		// A null collection is caught and counts as zero rows.
		try {
			c = comments.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	@Override
	public Object getItem(int position) {
		QuickComment qc = null;
    	try {
			qc = (QuickComment) comments.getPart(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qc;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=null;
		QuickComment item = (QuickComment)getItem(position);
		QUICKCOMMENT_TYPE t=null;
		try {
			t = item.getType();
			// Reuse the recycled row unless its layout belongs to the other item type
			if (convertView != null)
			{
				// Each inflated row gets its layout id as its view id, and that is how a recycled
				// row is matched: a title item may not reuse a plain row and any other item may
				// not reuse a title row, while a view with neither id is reused as it is.
				if ((convertView.getId() != LayoutIds.row_report_qc_more || t == QUICKCOMMENT_TYPE.TITLE)
						&& (convertView.getId() != LayoutIds.row_report_qc || t != QUICKCOMMENT_TYPE.TITLE))
					v = convertView;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the item or its type cannot be read, the recycled view is returned unchanged,
			// which may be null.
			return convertView;
		}

		try {
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (t == QUICKCOMMENT_TYPE.TITLE) {
					v =vi.inflate(LayoutIds.row_report_qc_more,null);
					v.setId(LayoutIds.row_report_qc_more);
				}
				else {
					v =vi.inflate(LayoutIds.row_report_qc,null);
					v.setId(LayoutIds.row_report_qc);
				}
					
			}

			if (item != null) {
				v.setTag(position);
				if (v.getId() == LayoutIds.row_report_qc_more) {
					TextView moreTextView = (TextView) v.findViewById(ResId.textView1);
					moreTextView.setText(HtmlUtil.toSpanned(item.getName()));
					ImageView moreImageView = (ImageView) v.findViewById(ResId.imageView1);
					moreImageView.setImageResource(ResDrawable.ic_lv_more);
					v.setOnClickListener(new MoreRowClickListener(this,position, item));
				} else {
					CheckBox cb = (CheckBox)v.findViewById(ResId.checkBox1);
					if (cb != null) {
						cb.setTag(position);
						// The ticked state is worked out again from the current input on every
						// bind, because a recycled row may still show another item's state.
						cb.setChecked(hasMatch(item));
						cb.setText(HtmlUtil.toSpanned(item.getName()));
						// A fresh listener on each bind ties the box to this row's item, not the
						// item the recycled view showed before.
						cb.setOnClickListener(new CheckBoxClickListener(this,item));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}

	/**
	 * Opens a cancelable dialog titled with the comment's name that shows a tree built from it; a
	 * row click there goes to QuickCommentDialogListener, which closes the dialog and appends the
	 * chosen text.
	 */
	void showCommentDialog(View v, int position, QuickComment item) {
    try {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(LayoutIds.dialog_quick_comment);

        dialog.setTitle(item.getName());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TreeViewList listView = (TreeViewList) dialog.findViewById(ResId.mainTreeView);
        CommentTree tree = new CommentTree(item);
		CommentTreeAdapter adapter = new CommentTreeAdapter(context, tree);
		adapter.addRowListener(new QuickCommentDialogListener(this,position,dialog));
		listView.setAdapter(adapter);
        dialog.show();
    } catch (Exception e) {
		e.printStackTrace();
    }
	}

	void insertComment(View v, QuickComment item) {

        String s = Html.toHtml(commentInput.getEditableText());
        try {
        	// A check box has already toggled by the time its click listener runs, so checked
        	// means add and unchecked means remove: ticking appends the text as a list entry, and
        	// unticking removes that word.
        	if (((CheckBox) v).isChecked())
        		s = HtmlTextUtil.appendHtmlList(s,item.getText());
        	else
        		s = HtmlTextUtil.removeWord(s,  item.getText());
        	commentInput.setText(HtmlUtil.toSpanned(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}

}
