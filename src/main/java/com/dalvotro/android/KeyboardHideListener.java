/*
 * Keeps the soft keyboard out of the way while a list is used. Expanding or collapsing an
 * ExpandableListView group hides the keyboard and drops the current focus. Starting a touch scroll
 * on any AbsListView only clears the focus. The activity passed in supplies the window, the
 * focused view and the input method service.
 */
package com.dalvotro.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class KeyboardHideListener implements AbsListView.OnScrollListener,ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener
{
	Activity act;
	
	public KeyboardHideListener(Activity act) {
		this.act = act;
	}
	
	@Override
	public void onGroupCollapse(int groupPosition) {
		InputMethodManager imm = (InputMethodManager) act.getApplicationContext().
		        getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if(act.getWindow().getCurrentFocus() != null)
		{
		    imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
		    act.getCurrentFocus().clearFocus();
		}
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		InputMethodManager imm = (InputMethodManager) act.getApplicationContext().
		        getSystemService(Context.INPUT_METHOD_SERVICE);
		if(act.getWindow().getCurrentFocus() != null)
		{
		    imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
		    act.getCurrentFocus().clearFocus();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger-driven scroll counts; fling and idle states leave focus alone, and this
		// path does not hide the keyboard itself.
		if (SCROLL_STATE_TOUCH_SCROLL == scrollState)
        {
            View currentFocus = act.getCurrentFocus();
            if (currentFocus != null)
            {
                currentFocus.clearFocus();
            }
        }
	}

}
