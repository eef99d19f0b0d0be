package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ThemeIds;

class AboutClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Once the view has been clicked more than 6 times, shows the "About Me" dialog
     * 
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        // The count is kept on the activity and reset by the dialog's Close, so seven more clicks
        // open the dialog again.
        activity.clickCount += 1;
        if (activity.clickCount > 6)
        {
            // The content and the builder share this themed context, so both use DialogBaseTheme.
            final ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, ThemeIds.DialogBaseTheme);

            final LayoutInflater inflater = LayoutInflater.from(themeWrapper);
            final View content = inflater.inflate(LayoutIds.about_me, null);

            // create a dialog
            final AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);

            // set up the dialog info
            builder.setTitle("About Me");

            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setView(content);
            builder.setPositiveButton("Close", new CancelDialogListener(this));

            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
