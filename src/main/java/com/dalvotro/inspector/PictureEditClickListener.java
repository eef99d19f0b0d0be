/*
 * Applies the choice from a picture edit dialog to the activity's current picture: 0 rotates it by
 * 90 degrees, 1 flips it, and 2 deletes it. Each edit loads the stored copy, transforms it, sets
 * it, saves it, and reloads it for display, so the view shows what was stored. Successful changes
 * set the activity result. Failures are logged through ErrorLog and leave the result as it was.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.dalvotro.android.ImagePicker;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.core.ErrorLog;

import java.io.IOException;

class PictureEditClickListener implements DialogInterface.OnClickListener {

    final PictureEditActivity activity;

    PictureEditClickListener(final PictureEditActivity _activity) {

        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // After a delete the picture is null, so later clicks do nothing. Indexes other than 0 to
        // 2 also do nothing.
        if(activity.picture != null) {
            switch(which) {
                case 0:
                    try {

                        // The rotated copy replaces the picture's bitmap, and save() is called
                        // before the view is refreshed from the picture.
                        Bitmap rotated = ImagePicker.rotate(activity.picture.loadFromDatabase().getBitmap(), 90.0F);
                        AbstractBitmap newBitmap = new AbstractBitmap(rotated);
                        activity.picture.setBitmap(newBitmap);
                        activity.picture.save();
                        activity.pictureView.setImageBitmap(activity.picture.loadFromDatabase().getBitmap());
                        // RESULT_OK is set only after the save and the redisplay succeed.
                        activity.setResult(android.app.Activity.RESULT_OK);
                    }
                    catch(IOException ex) {
                        ErrorLog.logException(ex);
                    }
                    catch(Exception e) {
                        ErrorLog.logException(e);
                    }
                    break;
                case 1:
                    try {

                        // Same load, change, save and reload sequence as the rotation above.
                        Bitmap flipped = ImagePicker.flip(activity.picture.loadFromDatabase().getBitmap(),1);
                        AbstractBitmap newBitmap = new AbstractBitmap(flipped);
                        activity.picture.setBitmap(newBitmap);
                        activity.picture.save(); // flush changes
                        activity.pictureView.setImageBitmap(activity.picture.loadFromDatabase().getBitmap());
                        activity.setResult(android.app.Activity.RESULT_OK);
                    }
                    catch(IOException ex) {
                        ErrorLog.logException(ex);
                    }
                    catch(Exception e) {
                        ErrorLog.logException(e);
                    }
                    break;
                case 2:
                    try {
                        // Delete runs first. If it throws, the picture stays set and the view is
                        // unchanged.
                        activity.picture.delete();
                        activity.picture = null;
                        activity.pictureView.setImageBitmap(null);
                        // A delete is reported with editRequestCode as the result code rather than
                        // RESULT_OK.
                        activity.setResult(PictureEditActivity.editRequestCode);
                    }
                    catch(Exception e) {
                        ErrorLog.logException(e);
                    }
                    break;
            }
        }
    }
}
