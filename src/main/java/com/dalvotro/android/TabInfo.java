package com.dalvotro.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Holder for one tab. tag is used as the TabHost tag, the fragment tag and the TabManager map key,
 * so it must be unique within one TabManager.
 */
public class TabInfo {
    final TabManager manager;

    /**
     * Name of tab.
     */
    String tag;

    /**
     * Indicator label.
     */
    String indicator;

    /**
     * Fragment class.
     */
    Class clazz;

    /**
     * Fragment arguments.
     */
    Bundle args;

    /**
     * Fragment instance.
     */
    Fragment fragment;

    public TabInfo(TabManager manager, String tag, String indicator, Class clazz, Bundle args) {
        this.manager = manager;
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
        this.indicator = indicator;
    }

    /**
     * Get the fragment associated with this tab.
     */
    public Fragment getFragment() {
        // Null until TabManager finds or creates the fragment.
        return fragment;
    }
}
