/*
 * Gives each tab an empty placeholder view with zero minimum width and height. The tab's visible
 * content comes from the fragments TabManager adds into the tab content area, not from these
 * views.
 */
package com.dalvotro.android;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class DummyTabContentFactory implements TabHost.TabContentFactory {
    final TabManager manager;
    private final Context context;

    public DummyTabContentFactory(TabManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
