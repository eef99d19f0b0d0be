/*
 * Acts on the picture menu choice for the first picture in the collection. Item 0 starts
 * PictureEditActivity with that picture's UUID, and the result returns to the details fragment
 * under editImageRequest. Item 1 deletes the picture and clears the button's image. Any other item
 * does nothing.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.ImageButton;

import com.dalvotro.reporter.report.PictureCollection;

class PictureMenuListener implements DialogInterface.OnClickListener {
    final PictureClickListener owner;
    private final PictureCollection pictures;
    private final View view;

    PictureMenuListener(PictureClickListener owner, PictureCollection pictures, View v) {
        this.owner = owner;
        this.pictures = pictures;
        this.view = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: //Edit
                try {
                    // ParcelUuid wraps the UUID so it can travel in the intent under the key
                    // "UUID".
                    ParcelUuid pu = new ParcelUuid(pictures.getPart(0).getUuid());
                    Intent i = new Intent(owner.fragment.getActivity(), PictureEditActivity.class);
                    i.putExtra("UUID", pu);
                    owner.fragment.startActivityForResult(i, ReportDetailsFragment.editImageRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1: //Delete
                try {
                    // Only the first picture is acted on, the same one refresh shows on the
                    // button.
                    pictures.getPart(0).delete();
                    ((ImageButton) view).setImageBitmap(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
