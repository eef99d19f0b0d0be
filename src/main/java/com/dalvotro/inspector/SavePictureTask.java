package com.dalvotro.inspector;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalvotro.android.ImagePicker;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.reporter.report.ReportManager;

import java.io.FileNotFoundException;

/**
 * Decodes a sampled bitmap from a URI and adds it as a new picture to the fragment's item, then
 * reloads the pager.
 */
class SavePictureTask extends AsyncTask {
	final ReportPhotosFragment owner;

	SavePictureTask(ReportPhotosFragment owner) {
		this.owner = owner;
	}

	/**
	 * Holds the picture added by the last run. It stays null if adding failed.
	 */
	com.dalvotro.reporter.report.Picture picture;

	/**
	 * Arguments: [0] Uri, [1] Context. Returns null on success, or the message of the
	 * FileNotFoundException or of a failure while adding, so finishSave does not reload.
	 */
	protected String savePicture(Object... params) {
		Bitmap bitmap = null;
		String exceptionMessage = null;
		try {

			Uri photoUri = (Uri) params[0];
			Context context = (Context) params[1];
			System.gc();

			bitmap = ImagePicker.loadSampledBitmap(context,
					photoUri);

			try {
				// The item is resolved from the section, subsection and item positions on the
				// first save, then cached in owner.item.
				if (owner.item == null)
					owner.item = ((com.dalvotro.reporter.report.Section) ReportManager
							.getInstance().getReport()
							.getSection(owner.sectionPosition).getSubsections()
							.getPart(owner.subsectionPosition)).getItems().getPart(owner.itemPosition);

				picture = owner.item
						.getComment()
						.getPictures()
						.addPicture(
								new AbstractBitmap(
										bitmap));

			} catch (Exception e) {
				e.printStackTrace();
				exceptionMessage = e.toString();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			exceptionMessage = e.getMessage();
		}
		return exceptionMessage;
	}

	protected void finishSave(String exceptionMessage) {
		// When a message is returned, the pager is not reloaded and no DIRTY event is fired.
		if (exceptionMessage == null) {
			if (owner.pagerAdapter != null) {
				owner.pagerAdapter.reload();
				owner.changeSupport.firePropertyChange("DIRTY", false, true);
			}
		}
		super.onPostExecute(exceptionMessage);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return savePicture(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSave((String)result);
	}
}
