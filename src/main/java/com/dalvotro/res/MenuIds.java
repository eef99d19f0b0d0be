/*
 * Collects integer ids for string resources as public constants named after their resources, with
 * one menu resource id mixed in. Both kinds are plain ints, so the compiler does not stop a string
 * id from reaching a menu inflater or the reverse; only the lookup at run time notices. Entries
 * follow character-code order, which puts the upper-case SUMMARY_ names before the lower-case
 * ones.
 */
package com.dalvotro.res;

import com.dalvotro.R;

/**
 * String ids (texts, labels and command keys), plus the drawing screen's menu.
 */
public final class MenuIds {
    public static final int SUMMARY_ONLY_TEXT = R.string.SUMMARY_ONLY_TEXT;
    public static final int SUMMARY_TEXT = R.string.SUMMARY_TEXT;
    public static final int about_app_content = R.string.about_app_content;
    public static final int app_name = R.string.app_name;
    public static final int client_details = R.string.client_details;
    public static final int configure_company = R.string.configure_company;
    /**
     * delete_section and duplicate_section are separate strings from menu_section_delete and
     * menu_section_duplicate, so editing one text leaves the other as it was.
     */
    public static final int delete_section = R.string.delete_section;
    public static final int deleting_item = R.string.deleting_item;
    /**
     * drawing_menu is the only member taken from the menu table; every other member names a
     * string.
     */
    public static final int drawing_menu = R.menu.drawing_menu;
    public static final int duplicate_section = R.string.duplicate_section;
    public static final int duplicating_item = R.string.duplicating_item;
    public static final int file_copy = R.string.file_copy;
    public static final int file_delete = R.string.file_delete;
    public static final int file_open = R.string.file_open;
    public static final int file_send = R.string.file_send;
    public static final int help_build_pdf = R.string.help_build_pdf;
    public static final int instructions = R.string.instructions;
    public static final int loading_report = R.string.loading_report;
    public static final int loading_template = R.string.loading_template;
    public static final int making_pdf = R.string.making_pdf;
    /**
     * The menu_item_ and menu_section_ entries form two parallel sets of seven labels: add,
     * delete, duplicate, edit, move down, move up and open. A label added to one set is not added
     * to the other.
     */
    public static final int menu_item_add = R.string.menu_item_add;
    public static final int menu_item_delete = R.string.menu_item_delete;
    public static final int menu_item_duplicate = R.string.menu_item_duplicate;
    public static final int menu_item_edit = R.string.menu_item_edit;
    public static final int menu_item_movedown = R.string.menu_item_movedown;
    public static final int menu_item_moveup = R.string.menu_item_moveup;
    public static final int menu_item_open = R.string.menu_item_open;
    public static final int menu_pic_delete = R.string.menu_pic_delete;
    public static final int menu_pic_edit = R.string.menu_pic_edit;
    public static final int menu_pic_flip = R.string.menu_pic_flip;
    public static final int menu_pic_rotate = R.string.menu_pic_rotate;
    public static final int menu_qc_delete = R.string.menu_qc_delete;
    public static final int menu_section_add = R.string.menu_section_add;
    public static final int menu_section_delete = R.string.menu_section_delete;
    public static final int menu_section_duplicate = R.string.menu_section_duplicate;
    public static final int menu_section_edit = R.string.menu_section_edit;
    public static final int menu_section_movedown = R.string.menu_section_movedown;
    public static final int menu_section_moveup = R.string.menu_section_moveup;
    public static final int menu_section_open = R.string.menu_section_open;
    public static final int report_details = R.string.report_details;
    public static final int retry_license = R.string.retry_license;
    public static final int select_options = R.string.select_options;
    public static final int trial_text = R.string.trial_text;
}
