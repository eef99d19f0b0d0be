/*
 * Checks every layout declared in LayoutIds against the views the code expects in it. Each layout
 * is read as XML for its android:id values; layouts holding a fragment container are skipped, and
 * the rest are inflated under the app's theme and looked up by the rows of VIEWS. The test then
 * switches resource qualifiers to check that the report screen has a second-pane container exactly
 * when has_two_panes is set. layoutIds is the shared XML reader that both parts rely on.
 */
package com.dalvotro.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvotro.R;

/**
 * Every layout in LayoutIds inflates under the app's theme and holds the views that the code looks
 * up, of the type that it casts them to. Layouts that host fragments are read as XML instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutIdsTest {
    /** Layout, view id and the type that the code casts the view to. */
    private static final Object[][] VIEWS = {
        { "activity_main", ResId.listView1, ListView.class },
        { "activity_report_tabnav", android.R.id.tabhost, TabHost.class },
        { "activity_about", ResId.textview1, TextView.class },
        { "activity_about", ResId.textview2, TextView.class },
        { "activity_help", ResId.webView1, WebView.class },
        { "overlay_help", ResId.bunch_of_text, TextView.class },
        { "activity_picture_edit", ResId.imageView1, ImageView.class },
        { "activity_drawing", ResId.draw_view, com.dalvotro.drawing.DrawingView.class },
        { "activity_drawing", ResId.undo, ImageButton.class },
        { "dialog_tool_grid", ResId.toolsGrid, GridView.class },
        { "dialog_instructions", ResId.textView1, TextView.class },
        { "dialog_instructions", ResId.checkBox1, CheckBox.class },
        { "dialog_copy_template", ResId.editText1, EditText.class },
        { "dialog_copy_template", ResId.radio0, RadioButton.class },
        { "dialog_new_item_reportmode", ResId.editText1, EditText.class },
        { "dialog_edit_item_templatemode", ResId.listView1, ListView.class },
        { "dialog_edit_item_templatemode", ResId.button2, Button.class },
        { "dialog_edit_quick_comment", ResId.editText2, EditText.class },
        { "dialog_edit_name", ResId.editText1, EditText.class },
        { "dialog_new_section", ResId.radio2, RadioButton.class },
        { "dialog_personal_notes", ResId.imageButton2, ImageButton.class },
        { "dialog_quick_comment", ResId.mainTreeView, pl.polidea.treeview.TreeViewList.class },
        { "tree_row_quickcomment", ResId.textView1, TextView.class },
        { "fragment_sections", android.R.id.list, ExpandableListView.class },
        { "row_report_section", ResId.explist_indicator, ImageView.class },
        { "row_report_section", ResId.checkmark_indicator, ImageView.class },
        { "row_report_subsection", ResId.checkmark_indicator, ImageView.class },
        { "fragment_report_items", ResId.emptyView1, View.class },
        { "fragment_report_items", ResId.checkBox1, CheckBox.class },
        { "row_report_item", ResId.comboBox1, com.dalvotro.android.widget.ComboBox.class },
        { "row_report_item", ResId.spinner1, Spinner.class },
        { "row_report_item", ResId.glyphlayout, LinearLayout.class },
        { "row_report_item", ResId.imageButton1, ImageButton.class },
        { "row_report_array_item", ResId.textView3, TextView.class },
        { "row_report_array_item", ResId.glyphlayout, LinearLayout.class },
        { "header_report_summary", View.NO_ID, TextView.class },
        { "row_icon_spinner", ResId.text, TextView.class },
        { "row_report_qc", ResId.checkBox1, CheckBox.class },
        { "row_report_qc_more", ResId.imageView1, ImageView.class },
        { "row_file", ResId.filetype_icon, ImageView.class },
        { "row_file", android.R.id.text2, TextView.class },
        { "fragment_report_item_detail", ResId.spinner1, Spinner.class },
        { "fragment_report_item_detail", ResId.imageButton3, ImageButton.class },
        { "fragment_report_item_detail", ResId.editText1, EditText.class },
        { "fragment_report_item_photos", ResId.imagePager1, android.support.v4.view.ViewPager.class },
        { "fragment_report_item_photos", ResId.TextView01, TextView.class },
        { "fragment_report_details_reporter", ResId.button3, Button.class },
        { "fragment_report_details_reporter", ResId.EditText04, EditText.class },
        { "fragment_report_details_reporter", ResId.editText2, EditText.class },
        { "fragment_report_client", ResId.editText07, EditText.class },
        { "fragment_report_client", ResId.editText14, EditText.class },
        { "fragment_report_client", ResId.radio3, RadioButton.class },
        { "fragment_report_overview", ResId.editText3, EditText.class },
        { "fragment_report_page", ResId.editText1, EditText.class },
        { "icon_preference", ResId.icon, ImageView.class },
    };

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        // Inflating under this theme lets theme attributes referenced by the layouts resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                ThemeIds.Theme_Sherlock_Light_DarkActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each public field of LayoutIds is one layout id, and the field name is matched against
        // the first column of VIEWS.
        for (Field field : LayoutIds.class.getFields()) {
            int layout = field.getInt(null);
            Set<Integer> ids = layoutIds(context, layout);
            // Layouts with a sections or items fragment container are not inflated; they are
            // checked through their XML ids further down.
            if (ids.contains(ResId.sections_frag) || ids.contains(ResId.items_frag)) {
                continue;
            }
            // Passing a parent with attachToRoot false resolves layout parameters but still
            // returns the layout's own root.
            View root = inflater.inflate(layout, new FrameLayout(context), false);
            for (Object[] row : VIEWS) {
                if (row[0].equals(field.getName())) {
                    // A NO_ID row checks the root view itself; for example, header_report_summary
                    // must have a TextView root.
                    View view = (int) row[1] == View.NO_ID ? root : root.findViewById((int) row[1]);
                    String name = view == root ? "root" : context.getResources().getResourceEntryName((int) row[1]);
                    // isInstance is false for null, so an id missing from the layout fails here as
                    // well.
                    assertTrue(field.getName() + " " + name, ((Class<?>) row[2]).isInstance(view));
                }
            }
        }
        // The report screen has a container for the second pane exactly where has_two_panes is set.
        assertTrue(layoutIds(context, LayoutIds.activity_items).contains(ResId.items_frag));
        // The empty string keeps the default configuration, and "+sw600dp" adds the 600dp
        // smallest-width qualifier on top of it; the flag and the placeholder must agree in both.
        for (String qualifiers : new String[] { "", "+sw600dp" }) {
            RuntimeEnvironment.setQualifiers(qualifiers);
            Set<Integer> ids = layoutIds(context, LayoutIds.activity_main_report);
            assertTrue(ids.contains(ResId.sections_frag));
            assertEquals(context.getResources().getBoolean(R.bool.has_two_panes),
                    ids.contains(ResId.fragment_placeholder));
        }
        // After the loop the sw600dp qualifier is still in force, and there two panes must be on.
        assertTrue(context.getResources().getBoolean(R.bool.has_two_panes));
    }

    /** The android:id values that a layout's XML declares. */
    private static Set<Integer> layoutIds(Context context, int layout) throws Exception {
        // Collects the android:id of each start tag. Tags without an id add 0, so the set can hold
        // 0.
        Set<Integer> ids = new HashSet<Integer>();
        XmlResourceParser parser = context.getResources().getLayout(layout);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                ids.add(id);
            }
        }
        return ids;
    }
}
