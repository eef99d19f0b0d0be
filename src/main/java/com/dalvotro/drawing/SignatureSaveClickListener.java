/*
 * Save button handler for the signature screen. It draws the signature container into a new bitmap
 * and keeps it in a static field. It writes that bitmap as a PNG to the file path of the
 * activity's output Uri, sets the result, and closes the activity.
 */
package com.dalvotro.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SignatureSaveClickListener implements View.OnClickListener
{
    final SignatureCaptureActivity activity;

    SignatureSaveClickListener(SignatureCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes what the signature area shows as a PNG to the output Uri and returns that Uri.
     */
    public void onClick(View v)
    {
        View view = activity.containerView;
        // The bitmap has the container's current size, so it matches what is on screen.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // This is set before the file write, so it holds the bitmap even when writing fails.
        SignatureCaptureActivity.signatureBitmap = bitmap;
        try
        {
            // Only the Uri's path is used to open the file.
            FileOutputStream out = new FileOutputStream(new File(activity.outputUri.getPath()));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The same Uri goes back as result data so the caller can locate the saved file.
            activity.setResult(Activity.RESULT_OK, new Intent().setData(activity.outputUri));
        }
        catch(IOException e)
        {
            Log.e("GetSignature", "save failed", e);
            activity.setResult(Activity.RESULT_CANCELED);
        }
        // finish runs after both success and failure, so the screen always closes here.
        activity.finish();
    }
}
