/*
 * Gathers the integer ids of the app's layout resources as public constants, each named exactly as
 * its layout, so code in other packages inflates layouts through one class. The constants are
 * plain ints. Passing one where another kind of resource id is expected still compiles, and the
 * mismatch shows only when the resource is looked up at run time. Entries are sorted by name, so a
 * new layout has one obvious place and a duplicate sits next to its twin.
 */
package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Layout ids, one per layout the code inflates. They are compile-time constants taken from the R
 * class that aapt generates, so they always match the resource table.
 */
public final class LayoutIds {
    /**
     * Sorting uses the whole name with its underscores, which puts about_me ahead of every
     * activity_ entry.
     */
    public static final int about_me = R.layout.about_me;
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_drawing = R.layout.activity_drawing;
    public static final int activity_help = R.layout.activity_help;
    public static final int activity_items = R.layout.activity_items;
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_main_report = R.layout.activity_main_report;
    public static final int activity_picture_edit = R.layout.activity_picture_edit;
    public static final int activity_report_tabnav = R.layout.activity_report_tabnav;
    /**
     * Names that look alike are still separate resources: dialog_edit_item_templatemode and
     * dialog_new_item_reportmode have different ids, and so do dialog_quick_comment and
     * dialog_edit_quick_comment.
     */
    public static final int dialog_copy_template = R.layout.dialog_copy_template;
    public static final int dialog_edit_item_templatemode = R.layout.dialog_edit_item_templatemode;
    public static final int dialog_edit_name = R.layout.dialog_edit_name;
    public static final int dialog_edit_quick_comment = R.layout.dialog_edit_quick_comment;
    public static final int dialog_instructions = R.layout.dialog_instructions;
    public static final int dialog_new_item_reportmode = R.layout.dialog_new_item_reportmode;
    public static final int dialog_new_section = R.layout.dialog_new_section;
    public static final int dialog_personal_notes = R.layout.dialog_personal_notes;
    public static final int dialog_quick_comment = R.layout.dialog_quick_comment;
    public static final int dialog_tool_grid = R.layout.dialog_tool_grid;
    public static final int fragment_report_client = R.layout.fragment_report_client;
    public static final int fragment_report_details_reporter = R.layout.fragment_report_details_reporter;
    public static final int fragment_report_item_detail = R.layout.fragment_report_item_detail;
    public static final int fragment_report_item_photos = R.layout.fragment_report_item_photos;
    public static final int fragment_report_items = R.layout.fragment_report_items;
    public static final int fragment_report_overview = R.layout.fragment_report_overview;
    public static final int fragment_report_page = R.layout.fragment_report_page;
    public static final int fragment_sections = R.layout.fragment_sections;
    public static final int header_report_summary = R.layout.header_report_summary;
    public static final int icon_preference = R.layout.icon_preference;
    public static final int overlay_help = R.layout.overlay_help;
    public static final int row_file = R.layout.row_file;
    public static final int row_icon_spinner = R.layout.row_icon_spinner;
    public static final int row_report_array_item = R.layout.row_report_array_item;
    public static final int row_report_item = R.layout.row_report_item;
    /**
     * row_report_qc and row_report_qc_more are two distinct layouts; nothing in this class chooses
     * between them.
     */
    public static final int row_report_qc = R.layout.row_report_qc;
    public static final int row_report_qc_more = R.layout.row_report_qc_more;
    public static final int row_report_section = R.layout.row_report_section;
    public static final int row_report_subsection = R.layout.row_report_subsection;
    public static final int tree_row_quickcomment = R.layout.tree_row_quickcomment;
}
