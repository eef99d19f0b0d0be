package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Menu ids, named after the layouts of the screens that inflate them.
 */
public final class MenuLayoutIds {
    public static final int activity_main = R.menu.activity_main;
    public static final int activity_main_report = R.menu.activity_main_report;
}
