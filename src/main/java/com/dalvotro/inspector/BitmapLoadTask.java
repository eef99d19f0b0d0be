/*
 * Fetches one report picture's bitmap off the UI thread and shows it in an ImageView once it is
 * ready. BitmapCache starts it after setting a placeholder. doInBackground renders the picture at
 * the cache's bitmap height and stores it in the cache, then onPostExecute puts the result on the
 * target view.
 */
package com.dalvotro.inspector;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.ReportManager;

import java.io.IOException;
import java.util.UUID;

class BitmapLoadTask extends AsyncTask<UUID,Void,Bitmap> {

    final BitmapCache cache;
    ImageView target;

    BitmapLoadTask(final BitmapCache _cache,final ImageView _target) {

        super();
        cache = _cache;
        target = _target;
    }

    protected Bitmap loadBitmap(UUID... pageIds) {

        AbstractBitmap image = null;
        // Only the first id is read. If rendering throws, image stays null, so null is returned
        // and the target keeps its placeholder.
        UUID pageId = pageIds[0];
        Picture p = ReportManager.getInstance().getReport().getPicture(pageId);
        try {
            image = p.getBitmap(cache.bitmapHeight);
            // putBitmap keeps any entry another load stored first, but this task still returns and
            // shows its own bitmap.
            cache.putBitmap(pageId,image);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return image != null ? image.getBitmap() : null;
    }

    protected void showBitmap(Bitmap bitmap) {

        // Runs on the UI thread. It switches from the placeholder's CENTER scale to FIT_CENTER
        // only when a bitmap arrived.
        if(bitmap != null) {

            target.setScaleType(ImageView.ScaleType.FIT_CENTER);
            target.setImageBitmap(bitmap);
        }
        super.onPostExecute(bitmap);
    }

    @Override
    protected Bitmap doInBackground(UUID... pageIds) {

        return loadBitmap(pageIds);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        showBitmap(bitmap);
    }
}
