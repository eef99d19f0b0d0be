/*
 * Collects the integer ids of the app's drawable resources as public constants, each named after
 * its drawable and listed in character-code order. The ids are plain ints, so nothing at compile
 * time checks that a caller passes one where a drawable is expected.
 */
package com.dalvotro.res;

import com.dalvotro.R;

/**
 * Drawable ids.
 */
public final class ResDrawable {
    public static final int ab_bg_black = R.drawable.ab_bg_black;
    public static final int apptheme_list_activated_holo = R.drawable.apptheme_list_activated_holo;
    public static final int ic_action_camera = R.drawable.ic_action_camera;
    public static final int ic_action_dark_checklist_new = R.drawable.ic_action_dark_checklist_new;
    public static final int ic_action_dark_checklist_summary = R.drawable.ic_action_dark_checklist_summary;
    public static final int ic_action_dark_helpfulhint = R.drawable.ic_action_dark_helpfulhint;
    /**
     * ic_action_dark_pdf_file and ic_pdf_file are separate resources with separate ids; this class
     * does not relate them.
     */
    public static final int ic_action_dark_pdf_file = R.drawable.ic_action_dark_pdf_file;
    public static final int ic_action_help = R.drawable.ic_action_help;
    public static final int ic_action_picture = R.drawable.ic_action_picture;
    public static final int ic_add_report_summary_action = R.drawable.ic_add_report_summary_action;
    /**
     * Character-code order scatters the shape icons from ic_arrow to ic_roundedrectangle among
     * unrelated icons, so they do not form a contiguous block.
     */
    public static final int ic_arrow = R.drawable.ic_arrow;
    public static final int ic_background = R.drawable.ic_background;
    public static final int ic_checklist = R.drawable.ic_checklist;
    public static final int ic_circle = R.drawable.ic_circle;
    public static final int ic_comment16 = R.drawable.ic_comment16;
    public static final int ic_ellipse = R.drawable.ic_ellipse;
    public static final int ic_eraser = R.drawable.ic_eraser;
    public static final int ic_fill = R.drawable.ic_fill;
    /**
     * ic_flag16 sorts before ic_flag_glph because the digit 1 has a lower character code than the
     * underscore.
     */
    public static final int ic_flag16 = R.drawable.ic_flag16;
    public static final int ic_flag_glph = R.drawable.ic_flag_glph;
    public static final int ic_freehand = R.drawable.ic_freehand;
    public static final int ic_line = R.drawable.ic_line;
    public static final int ic_loading = R.drawable.ic_loading;
    public static final int ic_lv_more = R.drawable.ic_lv_more;
    public static final int ic_navigation_next_item = R.drawable.ic_navigation_next_item;
    public static final int ic_navigation_previous_item = R.drawable.ic_navigation_previous_item;
    public static final int ic_pdf_file = R.drawable.ic_pdf_file;
    public static final int ic_photo16 = R.drawable.ic_photo16;
    public static final int ic_picture_glyph = R.drawable.ic_picture_glyph;
    public static final int ic_recommended_glyph = R.drawable.ic_recommended_glyph;
    public static final int ic_rectangle = R.drawable.ic_rectangle;
    public static final int ic_required_glyph = R.drawable.ic_required_glyph;
    public static final int ic_roundedrectangle = R.drawable.ic_roundedrectangle;
    public static final int ic_suggested_glyph = R.drawable.ic_suggested_glyph;
    public static final int ic_summary_glyph = R.drawable.ic_summary_glyph;
    public static final int ic_template = R.drawable.ic_template;
    public static final int ic_text = R.drawable.ic_text;
}
