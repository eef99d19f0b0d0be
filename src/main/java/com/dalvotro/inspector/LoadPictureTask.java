/*
 * Background task that decodes the image behind a content Uri into a Bitmap, stores it in a
 * Picture record and saves it. On the UI thread it then refreshes that picture's page in the
 * fragment's pager and fires a DIRTY change. doInBackground and onPostExecute only forward to
 * loadBitmap and finishLoad. The picture given to the constructor is the one refreshed, while
 * params[1] is the one written.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalvotro.reporter.report.AbstractBitmap;

import java.io.IOException;
import java.io.InputStream;

class LoadPictureTask extends AsyncTask {
	final ReportPhotosFragment owner;

	private final com.dalvotro.reporter.report.Picture picture;

	LoadPictureTask(ReportPhotosFragment owner,
			com.dalvotro.reporter.report.Picture picture) {
		this.owner = owner;
		this.picture = picture;
	}

	/**
	 * Arguments: [0] Uri, [1] Picture to fill, [2] an Integer that is not used but must still
	 * cast, [3] Context. Only IOException is caught around the casts.
	 */
	protected Void loadBitmap(Object... params) {
		try {

			Uri photoUri = (Uri) params[0];
			com.dalvotro.reporter.report.Picture pict = (com.dalvotro.reporter.report.Picture) params[1];
			// the third argument is not used
			((Integer) params[2]).intValue();
			Context context = (Context) params[3];

			InputStream is = context.getContentResolver().openInputStream(
					photoUri);

			System.gc();

			Bitmap map = BitmapFactory.decodeStream(is);
			is.close();
			AbstractBitmap bitmap = new AbstractBitmap(
					map);
			// A failure to store or save the bitmap is printed but does not stop the task.
			try {
				pict.setBitmap(bitmap);
				pict.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * loadBitmap always returns null, so the refresh and the DIRTY event run even when loading
	 * failed, as long as the pager adapter exists.
	 */
	protected void finishLoad(Void result) {
		super.onPostExecute(result);
		if (owner.pagerAdapter != null) {
			owner.pagerAdapter.refreshPage(picture);
			owner.changeSupport.firePropertyChange("DIRTY", false, true);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoad((Void)result);
	}
}
