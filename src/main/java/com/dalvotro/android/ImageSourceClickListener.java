/*
 * Handles a choice in the image source list: position 0 picks from the gallery, and any other
 * position opens the camera; both use the dialog's request code.
 */
package com.dalvotro.android;

import android.content.DialogInterface;

class ImageSourceClickListener implements DialogInterface.OnClickListener
{
	final ImageSourceDialog dialog;

	ImageSourceClickListener(ImageSourceDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The chooser closes before the next screen starts.
		dialog.cancel();
		
		if(which == 0)
			this.dialog.picker.pickFromGallery(this.dialog.requestCode);
		else
		{
			try 
			{
				// takePicture does not declare StorageException; this keeps its handler valid
				if(false)
					throw new StorageException();
				this.dialog.picker.takePicture(this.dialog.requestCode);
			}
			catch (PermissionException e) 
			{
				// A missing storage permission is only logged; the user sees no message.
				e.printStackTrace();
			}
			catch (StorageException e) 
			{
				e.printStackTrace();
				this.dialog.showMessage("Please insert SDCard to take pictures.");
			}
		}
	}
}
