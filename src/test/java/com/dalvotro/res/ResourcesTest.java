/*
 * Checks that the app finds its resources by the ids the code holds: the constants in ThemeIds and
 * XmlIds, the command arrays that ResourceUtil.readResourceMap turns into maps keyed by menu id,
 * and the settings screen's rows. All tests run under Robolectric with the app's own resources.
 */
package com.dalvotro.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;

import com.dalvotro.android.IconPreference;
import com.dalvotro.android.RegPreference;
import com.dalvotro.android.ResourceUtil;
import com.dalvotro.inspector.AppPreferencesActivity;

/**
 * The resources that the code reaches by fixed id or by resource id as a key.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The ids that ThemeIds and XmlIds hold as constants name the resources they stand for. */
    @Test
    public void pinnedIdsNameTheirResources() {
        // Robolectric's application gives the app's resources, and getResourceEntryName turns an
        // id back into the name it was declared under, so a constant that points at another
        // resource fails here.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The style name keeps its dots: the entry name is the declared name, while the constant's
        // name has underscores.
        assertEquals("Theme.Sherlock.Light.DarkActionBar", res.getResourceEntryName(ThemeIds.Theme_Sherlock_Light_DarkActionBar));
        assertEquals("DialogBaseTheme", res.getResourceEntryName(ThemeIds.DialogBaseTheme));
        assertEquals("AppTheme", res.getResourceEntryName(ThemeIds.AppTheme));
        assertEquals("settings_reporter", res.getResourceEntryName(XmlIds.settings_reporter));
        assertEquals("filepaths", res.getResourceEntryName(XmlIds.filepaths));
    }

    /** Command dialogs map each entry back to its command through the label's resource id. */
    @Test
    public void commandArraysAreKeyedByTheirStrings() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The map's key list is compared as a list, so this also checks that readResourceMap keeps
        // the array's order; a dialog that maps a tapped position to a command needs that order.
        Map<?, ?> sections = ResourceUtil.readResourceMap(res, ArrayIds.sections_commands);
        assertEquals(Arrays.asList(MenuIds.menu_section_open, MenuIds.menu_section_edit, MenuIds.menu_section_add,
                MenuIds.menu_section_duplicate, MenuIds.menu_section_moveup, MenuIds.menu_section_movedown,
                MenuIds.menu_section_delete), Arrays.asList(sections.keySet().toArray()));
        // The value's toString is the label shown for the command, for example "Open section" for
        // menu_section_open.
        assertEquals("Open section", sections.get(MenuIds.menu_section_open).toString());
        assertTrue(ResourceUtil.readResourceMap(res, ArrayIds.template_options).containsKey(MenuIds.file_copy));
        assertTrue(ResourceUtil.readResourceMap(res, ArrayIds.items_commands_noselection).containsKey(MenuIds.menu_item_add));
        assertTrue(ResourceUtil.readResourceMap(res, ArrayIds.qc_commands).containsKey(MenuIds.menu_qc_delete));
        // A map holds each key once, so two entries of picture_options with the same id would
        // leave fewer than four.
        assertEquals(4, ResourceUtil.readResourceMap(res, ArrayIds.picture_options).size());
    }

    /** The settings screen inflates, with each row of the type that the screen casts it to. */
    @Test
    @SuppressWarnings("deprecation")
    public void settingsScreenHoldsEveryKey() {
        // setupActivity runs the activity through create, start and resume, so its preference
        // screen is inflated before findPreference is called.
        AppPreferencesActivity activity = Robolectric.setupActivity(AppPreferencesActivity.class);
        assertTrue(activity.findPreference("category_company") instanceof PreferenceCategory);
        assertTrue(activity.findPreference("company.logo") instanceof IconPreference);
        for (String key : new String[] { "company.inspector", "company.name", "company.address", "company.phone",
                "report.number", "document.summary", "document.summary.only", "email.client.subject",
                "email.client.body", "email.default.to" }) {
            // The key is the assertion message, so a failure names the row whose type is wrong or
            // that is missing.
            assertTrue(key, activity.findPreference(key) instanceof EditTextPreference);
        }
        assertTrue(activity.findPreference("pref.photo.public") instanceof CheckBoxPreference);
        // The activity fills the summary of report.number during setup; the XML alone does not
        // have to give one.
        assertNotNull(activity.findPreference("report.number").getSummary());
        // The inspector.key row can be absent from the screen, so its type is checked only when it
        // is there.
        if (activity.findPreference("inspector.key") != null) {
            assertTrue(activity.findPreference("inspector.key") instanceof RegPreference);
        }
    }
}
