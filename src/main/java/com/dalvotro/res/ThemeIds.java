/*
 * A table of named int constants with no behavior, so code can refer to these theme and style
 * values by name instead of by number. Every value shares the high part 0x7F07. The low parts of
 * the 102 constants cover 0x00 through 0x65 exactly once, so no two names share a value. Entries
 * are ordered by name, not by value.
 */
package com.dalvotro.res;

/**
 * Each field is a static final int with a literal value, which makes it a compile-time constant
 * that the compiler copies into each class reading it. A changed value therefore reaches those
 * classes only after they are recompiled.
 */
public final class ThemeIds {
    /**
     * AppBaseTheme and AppTheme hold consecutive values, 0x5A and 0x5B.
     */
    public static final int AppBaseTheme = 0x7F07005A;
    public static final int AppTheme = 0x7F07005B;
    /**
     * AppThemeDark is listed before AppThemeLight yet holds the larger value, 0x5D against 0x5C,
     * so a constant's position says nothing about its value.
     */
    public static final int AppThemeDark = 0x7F07005D;
    public static final int AppThemeLight = 0x7F07005C;
    /**
     * DialogBaseTheme holds the highest value in the table, 0x7F070065.
     */
    public static final int DialogBaseTheme = 0x7F070065;
    /**
     * Divider and FatDivider hold consecutive values, 0x63 and 0x64, though FatDivider sorts after
     * Divider only by name.
     */
    public static final int Divider = 0x7F070063;
    public static final int FatDivider = 0x7F070064;
    /**
     * The triple underscores are part of these names as written. These constants are separate from
     * similar single-underscore ones below; for example, Sherlock___Theme is 0x7F070052 while
     * Theme_Sherlock is 0x7F070055.
     */
    public static final int Sherlock___TextAppearance_Small = 0x7F070047;
    public static final int Sherlock___Theme = 0x7F070052;
    public static final int Sherlock___Theme_DarkActionBar = 0x7F070054;
    public static final int Sherlock___Theme_Light = 0x7F070053;
    public static final int Sherlock___Widget_ActionBar = 0x7F070002;
    public static final int Sherlock___Widget_ActionMode = 0x7F070017;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7F07001F;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7F07002A;
    public static final int Sherlock___Widget_Holo_ListView = 0x7F070027;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7F070024;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7F070034;
    public static final int TextAppearance_Sherlock = 0x7F07004B;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7F07004F;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7F070051;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7F070050;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7F070049;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7F070042;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7F070044;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7F07004C;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7F07004E;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7F07004D;
    public static final int TextAppearance_Sherlock_Small = 0x7F070048;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7F070037;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7F07003A;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7F07003B;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7F070038;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7F070039;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7F07003E;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7F07003F;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7F07003C;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7F07003D;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7F07004A;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7F070046;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7F070040;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7F070041;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7F070043;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7F070045;
    /**
     * The Theme_Sherlock group holds values 0x55 through 0x59, but NoActionBar (0x58) and
     * Light_NoActionBar (0x59) appear here in the reverse order.
     */
    public static final int Theme_Sherlock = 0x7F070055;
    public static final int Theme_Sherlock_Light = 0x7F070056;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7F070057;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7F070059;
    public static final int Theme_Sherlock_NoActionBar = 0x7F070058;
    /**
     * Toolbar, ToolbarButton and ToolbarButtonRight hold three consecutive values, 0x5E through
     * 0x60.
     */
    public static final int Toolbar = 0x7F07005E;
    public static final int ToolbarButton = 0x7F07005F;
    public static final int ToolbarButtonRight = 0x7F070060;
    /**
     * Widget holds 0x7F070001, the second-lowest value, just above treeViewListStyle.
     */
    public static final int Widget = 0x7F070001;
    public static final int Widget_AutoCompleteTextViewLight = 0x7F070061;
    public static final int Widget_DropDownItemLight = 0x7F070062;
    public static final int Widget_Sherlock_ActionBar = 0x7F070003;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7F070004;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7F07000B;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7F07000E;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7F070008;
    public static final int Widget_Sherlock_ActionButton = 0x7F070011;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7F070013;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7F070015;
    public static final int Widget_Sherlock_ActionMode = 0x7F070018;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7F070020;
    public static final int Widget_Sherlock_Button_Small = 0x7F070022;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7F07002B;
    public static final int Widget_Sherlock_Light_ActionBar = 0x7F070005;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7F070006;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7F070007;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7F07000C;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7F07000D;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7F07000F;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7F070010;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7F070009;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7F07000A;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7F070012;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7F070014;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7F070016;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7F070019;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7F07001A;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7F070021;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7F070023;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7F07002C;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7F07001C;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7F070029;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7F07001E;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7F07002E;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7F070030;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7F070032;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7F070036;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7F070026;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7F07001B;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7F070028;
    public static final int Widget_Sherlock_PopupMenu = 0x7F07001D;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7F07002D;
    public static final int Widget_Sherlock_ProgressBar = 0x7F07002F;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7F070031;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7F070035;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7F070025;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7F070033;
    /**
     * Holds the lowest value in the table, 0x7F070000. It is listed last only because a lowercase
     * first letter sorts after all the uppercase ones.
     */
    public static final int treeViewListStyle = 0x7F070000;
}
