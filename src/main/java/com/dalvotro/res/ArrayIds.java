/*
 * Holds the integer ids of the app's array resources as public constants, each under its array's
 * own name and kept in alphabetical order.
 */
package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Array ids. The command arrays hold string references; each item's resource id is its command key.
 */
public final class ArrayIds {
    /**
     * Each member is an int id, not the array itself; the entries are read by looking the id up in
     * the app's resources.
     */
    public static final int items_commands = R.array.items_commands;
    public static final int items_commands_noselection = R.array.items_commands_noselection;
    public static final int menu_edit_picture = R.array.menu_edit_picture;
    public static final int menu_pictures = R.array.menu_pictures;
    public static final int pdf_options = R.array.pdf_options;
    public static final int picture_options = R.array.picture_options;
    public static final int qc_commands = R.array.qc_commands;
    public static final int rpt_options = R.array.rpt_options;
    public static final int sections_commands = R.array.sections_commands;
    public static final int template_options = R.array.template_options;
}
