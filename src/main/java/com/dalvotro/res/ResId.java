/*
 * Collects the integer ids of views and menu items as public constants, each named after its id
 * and listed in character-code order. Upper-case names such as EditText01 and TextView01 therefore
 * come before all the lower-case ones.
 */
package com.dalvotro.res;

import com.dalvotro.R;

/**
 * View and menu item ids. They are compile-time constants taken from the R class that aapt
 * generates, so switch statements can use them as case labels.
 */
public final class ResId {
    /**
     * EditText01 and editText1 are different ids, and so are editText07 and editText7. A lookup
     * with the wrong one compiles and finds another view or none.
     */
    public static final int EditText01 = R.id.EditText01;
    public static final int EditText02 = R.id.EditText02;
    public static final int EditText03 = R.id.EditText03;
    public static final int EditText04 = R.id.EditText04;
    public static final int TextView01 = R.id.TextView01;
    public static final int bunch_of_text = R.id.bunch_of_text;
    public static final int button1 = R.id.button1;
    public static final int button2 = R.id.button2;
    public static final int button3 = R.id.button3;
    public static final int checkBox1 = R.id.checkBox1;
    public static final int checkmark_indicator = R.id.checkmark_indicator;
    public static final int colours = R.id.colours;
    public static final int comboBox1 = R.id.comboBox1;
    /**
     * draw_shapes, draw_tools, colours, pen_size, undo, redo and erase_all are the buttons that
     * the drawing tests find and click.
     */
    public static final int draw_shapes = R.id.draw_shapes;
    public static final int draw_tools = R.id.draw_tools;
    public static final int draw_view = R.id.draw_view;
    /**
     * Digits are compared one at a time, so editText07 sorts before editText1 and editText10 sorts
     * before editText2.
     */
    public static final int editText07 = R.id.editText07;
    public static final int editText1 = R.id.editText1;
    public static final int editText10 = R.id.editText10;
    public static final int editText11 = R.id.editText11;
    public static final int editText12 = R.id.editText12;
    public static final int editText14 = R.id.editText14;
    public static final int editText2 = R.id.editText2;
    public static final int editText3 = R.id.editText3;
    public static final int editText4 = R.id.editText4;
    public static final int editText5 = R.id.editText5;
    public static final int editText6 = R.id.editText6;
    public static final int editText7 = R.id.editText7;
    public static final int editText8 = R.id.editText8;
    public static final int emptyView1 = R.id.emptyView1;
    public static final int erase_all = R.id.erase_all;
    public static final int explist_indicator = R.id.explist_indicator;
    public static final int filetype_icon = R.id.filetype_icon;
    public static final int fragment_placeholder = R.id.fragment_placeholder;
    public static final int glyphlayout = R.id.glyphlayout;
    public static final int icon = R.id.icon;
    public static final int imageButton1 = R.id.imageButton1;
    public static final int imageButton2 = R.id.imageButton2;
    public static final int imageButton3 = R.id.imageButton3;
    public static final int imagePager1 = R.id.imagePager1;
    public static final int imageView1 = R.id.imageView1;
    public static final int items_frag = R.id.items_frag;
    public static final int layout_root = R.id.layout_root;
    public static final int listView1 = R.id.listView1;
    public static final int mainTreeView = R.id.mainTreeView;
    public static final int menu_app_help = R.id.menu_app_help;
    public static final int menu_cancel = R.id.menu_cancel;
    public static final int menu_done = R.id.menu_done;
    public static final int menu_flagged_items = R.id.menu_flagged_items;
    public static final int menu_info = R.id.menu_info;
    public static final int menu_nav_next = R.id.menu_nav_next;
    public static final int menu_nav_prev = R.id.menu_nav_prev;
    public static final int menu_new_report = R.id.menu_new_report;
    public static final int menu_pdf = R.id.menu_pdf;
    public static final int menu_report_helpfulhint = R.id.menu_report_helpfulhint;
    public static final int menu_required_items = R.id.menu_required_items;
    public static final int menu_save = R.id.menu_save;
    public static final int menu_settings = R.id.menu_settings;
    public static final int menu_view_summary = R.id.menu_view_summary;
    public static final int pen_size = R.id.pen_size;
    public static final int radio0 = R.id.radio0;
    public static final int radio1 = R.id.radio1;
    public static final int radio2 = R.id.radio2;
    public static final int radio3 = R.id.radio3;
    public static final int redo = R.id.redo;
    public static final int section_key_id = R.id.section_key_id;
    public static final int sections_frag = R.id.sections_frag;
    public static final int show_templates = R.id.show_templates;
    public static final int spinner1 = R.id.spinner1;
    public static final int text = R.id.text;
    /**
     * textView1 and textview1 differ only in letter case and are distinct ids; a lookup with one
     * does not return the view that carries the other.
     */
    public static final int textView1 = R.id.textView1;
    public static final int textView2 = R.id.textView2;
    public static final int textView3 = R.id.textView3;
    public static final int textview1 = R.id.textview1;
    public static final int textview2 = R.id.textview2;
    public static final int toolbar = R.id.toolbar;
    /**
     * The drawing tests look up toolsGrid in the latest alert dialog to pick grid entries by
     * position.
     */
    public static final int toolsGrid = R.id.toolsGrid;
    public static final int undo = R.id.undo;
    public static final int webView1 = R.id.webView1;
}
