/*
 * Keeps one fragment per TabHost tab and switches tabs by hiding and showing fragments, so each
 * stays alive instead of being rebuilt on every switch. addTab registers a tab under its tag,
 * reusing a fragment the fragment manager already holds for that tag or adding a new hidden one.
 * onTabChanged, set as the tab host's listener in the constructor, hides the current fragment and
 * shows or adds the chosen one. Both methods run their transactions at once with
 * executePendingTransactions.
 */
package com.dalvotro.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {
    /**
     * Maps tab tag to TabInfo. A later tab with the same tag replaces the earlier entry.
     */
    private final HashMap tabInfoMap = new HashMap();
    /**
     * Null until the first tab change. It is compared by identity so that reselecting the shown
     * tab does nothing.
     */
    private TabInfo currentTab = null;

    FragmentActivity activity;
    TabHost tabHost;

    public TabManager(FragmentActivity activity, TabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Get the tabhost being managed.
     */
    public TabHost getTabHost() {
        return tabHost;
    }

    /**
     * Get tab info for a given tab name.
     */
    public TabInfo getTabInfo(String name) {
        return (TabInfo)tabInfoMap.get(name);
    }

    /**
     * Add a tab to the tabhost.
     */
    public void addTab(TabInfo tabInfo) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tag)
                .setIndicator(tabInfo.indicator);

        tabSpec.setContent(new DummyTabContentFactory(this, activity));

        String tag = tabSpec.getTag();
        // Check to see if we already have a fragment for this tab.
        // If not, create it and add it hidden.
        tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment the manager already holds under this tag, such as one it restored, is reused.
        // A missing or detached one is replaced by a new instance.
        if (tabInfo.fragment == null || tabInfo.fragment.isDetached()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();
            tabInfo.fragment = Fragment.instantiate(activity, tabInfo.clazz.getName(),
                    tabInfo.args);

            transaction.add(android.R.id.tabcontent, tabInfo.fragment, tabInfo.tag);
            // Added hidden, so it stays out of view until onTabChanged shows it.
            transaction.hide(tabInfo.fragment);
            transaction.commit();
        }
        else {
            activity.getSupportFragmentManager().beginTransaction().commit();
        }
        // Runs the commit now, so the fragment is attached before the tab itself is added.
        activity.getSupportFragmentManager().executePendingTransactions();

        tabHost.addTab(tabSpec);
        tabInfoMap.put(tabInfo.tag, tabInfo);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo tabInfo = (TabInfo)tabInfoMap.get(tabId);
        if (currentTab != tabInfo) {
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();

            // Hiding rather than removing keeps the old fragment and its views for a later switch
            // back.
            if (currentTab != null && currentTab.fragment != null) {
                transaction.hide(currentTab.fragment);
            }
            // A tag with no map entry leaves no fragment visible and sets currentTab to null.
            if (tabInfo != null) {
                if (tabInfo.fragment == null) {
                    tabInfo.fragment = Fragment.instantiate(activity, tabInfo.clazz.getName(),
                            tabInfo.args);

                    transaction.add(android.R.id.tabcontent, tabInfo.fragment, tabInfo.tag);
                }
                else {
                    transaction.show(tabInfo.fragment);
                }
            }

            currentTab = tabInfo;
            transaction.commit();
            // Applies the switch immediately, so the new fragment state is in place when
            // onTabChanged returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }
}
