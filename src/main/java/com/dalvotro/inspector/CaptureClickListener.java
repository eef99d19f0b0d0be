/*
 * Click handler that starts a camera capture for the photos fragment. When owner.publicPhotos is
 * set, it first asks the picker to create a public file named IMG plus the current epoch
 * milliseconds in the inspector files folder, then requests the picture under REQUEST_ADD_PHOTO.
 */
package com.dalvotro.inspector;

import android.view.View;

import com.dalvotro.android.PermissionException;
import com.dalvotro.android.StorageException;
import com.dalvotro.android.StorageRoot;
import com.dalvotro.core.ErrorLog;

import java.util.Calendar;

class CaptureClickListener implements View.OnClickListener {
	final ReportPhotosFragment owner;

	CaptureClickListener(ReportPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Any failure, including a permission refusal, is logged and no capture starts; if
		// createFile throws, takePicture is never reached.
		try {
			if (owner.publicPhotos)
				owner.photoPicker
						.createFile(StorageRoot.DEFAULT_PUBLIC, InspectorUtils.getFilesFolder(),
								"IMG"
										+ Calendar.getInstance()
												.getTimeInMillis());

			owner.photoPicker
					.takePicture(ReportPhotosFragment.REQUEST_ADD_PHOTO);

		} catch (PermissionException e) {
			ErrorLog.logException(e);

		} catch (Exception e) {
			ErrorLog.logException(e);
		}
	}
}
