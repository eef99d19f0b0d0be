/*
 * A text-entry preference whose dialog buttons read Activate and Cancel. Activate is refused with
 * an alert until both the title and the subtitle stored in shared preferences are non-empty. Once
 * they are set, the stored inspector key is handed to the Settings singleton, and an
 * ActivationTask starts if Settings then reports active. After that the base class handles the
 * click as usual.
 */
package com.dalvotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.dalvotro.core.Settings;
import com.dalvotro.inspector.InspectorPreferences;

public class RegPreference
    extends EditTextPreference
{
    public RegPreference(Context context, AttributeSet attrs) {
        // Passing the platform edit-text preference style gives this preference the look of a
        // standard EditTextPreference.
        this(context, attrs, android.R.attr.editTextPreferenceStyle);
    }

    public RegPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // set button names
        setPositiveButtonText("Activate");
        setNegativeButtonText("Cancel");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel clicked, exit early
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            // Returning before super.onClick means the base class never sees a Cancel click.
            return;
        }

        InspectorPreferences settings = new InspectorPreferences(
                getSharedPreferences());

        // first check if inspector and company is set
        if (settings.getSubtitle().length() == 0 || settings.getTitle().length() == 0) {
            // show an alert saying not set
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // In this branch super.onClick is skipped, so the base class does not handle the
            // Activate press while the names are missing.
            builder.setMessage("Inspector Name and Company Name are required!");
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new PreferenceDismissListener(this));
            builder.show();
        }
        else {
            // Only non-negative buttons get this far; this check limits the key handoff and
            // activation to the positive button.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // ActivationTask starts only when isActive() returns true after the key has been set.
                Settings set = Settings.getInstance();
                set.setValue(settings.getInspectorKey());
                // If Settings does not report active after taking the key, no task starts, and the
                // dialog still goes on to super.onClick.
                if (set.isActive()) {
                    // execute activation task
                    new ActivationTask(this).execute((Void[]) null);
                }
            }
            super.onClick(dialog, which);
        }
    }
}
