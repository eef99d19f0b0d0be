/*
 * Handles taps on the report's picture button. With no picture yet, it opens the image source
 * dialog, whose result returns to the fragment under pickImageRequest. Otherwise it shows a
 * picture menu whose choices PictureMenuListener handles.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.view.View;

import com.dalvotro.android.ImageSourceDialog;
import com.dalvotro.reporter.report.PictureCollection;
import com.dalvotro.res.ArrayIds;

import java.util.Objects;

class PictureClickListener implements View.OnClickListener {
    final ReportDetailsFragment fragment;

    PictureClickListener(ReportDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap before refresh has loaded the report does nothing.
        if (fragment.report != null) {
            try {
                PictureCollection pictures = fragment.report.getPictures();
                if (pictures.size() == 0) {
                    // requireNonNull throws if onAttach has not yet created the picker; the catch
                    // below prints the error.
                    ImageSourceDialog dialog = new ImageSourceDialog(Objects.requireNonNull(fragment.imagePicker), ReportDetailsFragment.pickImageRequest);
                    dialog.show();
                } else {
                    AlertDialog.Builder menu = new AlertDialog.Builder(fragment.getActivity());
                    menu.setTitle("Picture");
                    menu.setItems(ArrayIds.menu_edit_picture, new PictureMenuListener(this,pictures,v));
                    menu.setInverseBackgroundForced(true);
                    menu.create();
                    menu.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
